package ar.com.valrorel.core.otp.data.remote.models

import kotlinx.serialization.Serializable

/** The credentials that identify the code sent; validating the code sends them back. */
@Serializable
data class SendCodeResponse(
    val otpCredentials: String = ""
)
