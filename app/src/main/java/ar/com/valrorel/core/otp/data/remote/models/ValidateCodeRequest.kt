/*
 * Carries the otpCredentials from the sendCode reply with the user's code.
 */
package ar.com.valrorel.core.otp.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class ValidateCodeRequest(
    val otpCredentials: String,
    val otpCode: String,
    val retailSDK: Boolean = false
)
