/*
 * Carries the provision login response fields, decoded by kotlinx.serialization.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every field must be present.
 */
@Serializable
data class ProvisionLoginResponseData(
    val jwt: String,
    val isPrm: Boolean,
    val crm: String,
    val tokenLoginMinerva: String,
)
