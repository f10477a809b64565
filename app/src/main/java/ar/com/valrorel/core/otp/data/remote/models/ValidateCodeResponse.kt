package ar.com.valrorel.core.otp.data.remote.models

import kotlinx.serialization.Serializable

/** The tokens a valid code gives: the login goes on with them. */
@Serializable
data class ValidateCodeResponse(
    val accessToken: String = "",
    val idToken: String = ""
)
