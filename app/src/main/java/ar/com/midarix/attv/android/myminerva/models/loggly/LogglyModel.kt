/*
 * Defines the JSON log record that Gson writes through the @SerializedName keys. A top-level
 * record holds a request id, category, context, error, session id and type, and the context nests
 * module, content, device, user and free-form data. Most defaults are computed each time an
 * instance is built with them omitted, reading stored login data, the stored email and the app's
 * player version, so building a default instance calls Store and FlowApp. The companion holds
 * constants for types, categories and error codes, and maps each UrlEvent to an endpoint string.
 */
package ar.com.midarix.attv.android.myminerva.models.loggly

import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils

import com.google.gson.annotations.SerializedName

/**
 * Kotlin evaluates default arguments on every constructor call, so each record built without an
 * xReqId gets a newly computed suffix from Utils.trimMd5Now(), and sessionId is read from
 * Constants at that moment.
 */
data class LogglyModel(
    @SerializedName("xReqId")
    var xReqId: String = "and-3.101.3-${Utils.trimMd5Now()}",
    @SerializedName("category")
    var category: String = "APP_ERROR_PLAYER",
    @SerializedName("context")
    var logContext: LogContext = LogContext(),
    @SerializedName("error")
    var error: Error = Error(),
    @SerializedName("sessionId")
    var sessionId: String = Constants.LOGGLY_SESSION_ID,
    @SerializedName("type")
    var type: String = "ERROR"
) {
    companion object {

        /**
         * Error type or event
         */
        const val ERROR_TYPE: String = "ERROR"
        const val REQUEST_CATEGORY: String = "REQUEST"
        const val FETCH_ERROR_TYPE: String = "FETCH_ERROR"
        const val TIMEOUT = "Time out"
        const val LOGIN_ERROR_CODE = "401"
        const val GENERIC_ERROR_CODE = "499"
        const val TIMEOUT_ERROR_CODE = "496"
        const val LOGIN_UNKNOWN_ERROR_CODE = "497"
        const val EXECUTE_RECAPTCHA_ERROR_CODE = "498"
        const val RECAP_EVALUATION_FAIL = "001 - recaptcha evaluation failure"
        const val RECAP_LOW_SCORE = "002 - low recaptcha score"
        const val INVALID_CREDENTIALS = "003 - invalid credentials"
        const val MISSING_FLOW_ID_CODE = "463"
        const val MISSING_FLOW_ID_SSO_CODE = "473"
        const val MISSING_FLOW_ID = "MISSING FLOWID"

        //error catgory
        const val ERROR_CATEGORY = "ERROR"

        /**
         * The when covers UrlEvent exhaustively as an expression, so adding an enum constant will
         * not compile until a branch is added here; some branches return relative paths and others
         * full addresses.
         */
        fun getUrl(event: UrlEvent): String {
            return when (event) {
                UrlEvent.VALIDATE_CODE -> "/auth/v2/provision/validateCode"
                UrlEvent.AUTHENTICATE -> "openam/json/realms/convergente/authenticate"
                UrlEvent.ACCESS_TOKEN -> "https://idp.example/openam/oauth2/realms/root/realms/convergente/access_token"
                UrlEvent.FAT_ACCESS_TOKEN -> "http://authsdk.example/auth-sdk/v1/flowaccesstoken/accesstoken"
                UrlEvent.LOGIN_SDK_ERROR -> "https://authsdk.example/auth-sdk/v1/flowaccesstoken"
            }
        }
    }

    /**
     * data is typed Any, so Gson serializes whatever object the caller assigns.
     */
    data class LogContext(
        @SerializedName("module") var module: String = "",
        @SerializedName("content") var content: Content = Content(),
        @SerializedName("device") var device: Device = Device(),
        @SerializedName("user") var user: User = User(),
        @SerializedName("data") var data: Any = Any()
    ) {
        /**
         * deviceId is private, so it is only set through the constructor and adjusted once in
         * init.
         */
        data class Device(
            @SerializedName("device") val device: String = "android",
            @SerializedName("deviceId") private var deviceId: String = Store.getStoredLoginModelOrDefault().deviceId.toString(),
            @SerializedName("playerState") var playerState: String = "Initialized",
            @SerializedName("playerVersion") val playerVersion: String = FlowApp.playerVersion(),
            @SerializedName("version") val version: String = "3.101.3_peach"
        ) {
            init {
                // A stored id of 0 means no device id yet, so fall back to the generated UUID
                deviceId =
                    if (deviceId.toInt() == 0) Utils.getUUID(FlowApp.applicationContext()) else deviceId
            }
        }

        data class Content(
            @SerializedName("contentId") val contentId: String = "",
            @SerializedName("contentType") val contentType: String = ""
        )

        data class User(
            @SerializedName("customerId") val customerId: String = getCustomerId(),
            @SerializedName("username") val username: String = Store.getString("email")
        ) {
            companion object {
                /**
                 * run turns an empty account list into null, so get(0) is only reached on a
                 * non-empty list; with no accounts, or a first account whose customerId is null,
                 * the result is "".
                 */
                private fun getCustomerId(): String {
                    val accounts = Store.getStoredLoginModelOrDefault().accounts.run {
                        if (this.isEmpty()) null else this
                    }

                    return accounts?.get(0)?.customerId ?: ""
                }
            }
        }
    }

    /**
     * Every field defaults to an empty string or a default ErrorData, so a bare Error() still
     * serializes with all keys present.
     */
    data class Error(
        @SerializedName("code") val code: String = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("level") val level: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("url") var url: String = "",
        @SerializedName("exception") var exception: String = "",
        @SerializedName("data") var data: ErrorData = ErrorData()

    )
}
