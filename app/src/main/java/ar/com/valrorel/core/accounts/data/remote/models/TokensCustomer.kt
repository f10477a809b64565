/*
 * Serializable holder of three strings (customer, packages and services), each of which may be
 * null.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class TokensCustomer(
    val customer: String?,
    val packages: String?,
    val services: String?
)
