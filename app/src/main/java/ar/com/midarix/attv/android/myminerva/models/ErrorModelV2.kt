package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

/**
 * Error answer of the login services. type is filled by the caller from the status code (see
 * mapCodeToType); idToken and accessToken come with the codes that continue the login elsewhere.
 */
data class ErrorModelV2(
    @SerializedName("body") val body: String = "",
    @SerializedName("error") val error: String = "",
    @SerializedName("externalCode") val externalCode: String = "",
    @SerializedName("externalError") val externalError: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("statusCode") val statusCode: Int = 0,
    @SerializedName("xTrackId") val xTrackId: String = "",
    @SerializedName("mnUrl") val mnUrl: String = "",
    @SerializedName("idToken") val idToken: String = "",
    @SerializedName("accessToken") val accessToken: String = "",
    var type: LoginEvents? = null
) {
    /** The address of the failed call. */
    val url: String get() = mnUrl

    // 401 without a sub type is a wrong user or password and 460 an inactive account; anything
    // else is kept with its status code and sub type.
    fun mapCodeToType(subType: SubTypeError? = null): LoginEvents = when {
        subType == null && statusCode == 401 -> LoginEvents.InvalidCredentials
        subType == null && statusCode == 460 -> LoginEvents.InactiveFlow
        else -> LoginEvents.Error(statusCode, subType)
    }
}
