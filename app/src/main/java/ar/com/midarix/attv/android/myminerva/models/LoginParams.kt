package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Credentials of a login attempt: the user (mail or line), a token or the one-time code's credentials.
data class LoginParams(
    @SerializedName("accountId") val accountId: String = "",
    @SerializedName("accessToken") val accessToken: String = "",
    @SerializedName("otpCredentials") val otpCredentials: String? = null
) : Serializable
