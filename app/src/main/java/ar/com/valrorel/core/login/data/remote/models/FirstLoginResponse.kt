/*
 * Serializable first-login reply whose three fields have no defaults, so each is required.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class FirstLoginResponse(
    val code: String,
    val meesage: String,
    val recipientId: String
)
