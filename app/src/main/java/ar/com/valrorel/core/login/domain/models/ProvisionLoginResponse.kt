/*
 * A serializable provisioning-login payload: jwt, PRM flag, crm and a Minerva login token.
 */
package ar.com.valrorel.core.login.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ProvisionLoginResponse(
    val jwt: String,
    val isPrm: Boolean,
    val crm: String,
    val tokenLoginMinerva: String
)
