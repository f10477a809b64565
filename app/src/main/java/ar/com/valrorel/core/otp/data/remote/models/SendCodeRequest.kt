package ar.com.valrorel.core.otp.data.remote.models

import kotlinx.serialization.Serializable

/** Asks the auth service to send a one-time code to the account (its e-mail). */
@Serializable
data class SendCodeRequest(
    val accountId: String,
    val country: String,
    val retailSDK: Boolean = false
)
