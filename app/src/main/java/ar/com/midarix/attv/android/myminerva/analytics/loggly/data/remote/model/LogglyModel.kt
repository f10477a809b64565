/*
 * Describes one log record as nested data classes, and the @SerializedName keys fix the JSON names
 * that Gson writes for each field. Most defaults call Store, Utils or FlowApp, so a model built
 * with no arguments picks up the stored device id, the first account's customer id, the stored
 * email, the player version and the device UUID at that moment. The companion holds the string
 * constants used to fill category, code, level, type and message fields, plus getUrl, which maps a
 * UrlEvent to the endpoint recorded in Error.url.
 */
package ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model

import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import com.google.gson.annotations.SerializedName

/**
 * Every defaulted field is evaluated on each construction, so each model gets a fresh xReqId and
 * reads the stored login, email and UUID at that moment.
 */
data class LogglyModel(
    @SerializedName("xReqId")
    var xReqId: String = Utils.buildXRequestID(),
    @SerializedName("category")
    var category: String = "APP_ERROR_PLAYER",
    @SerializedName("context")
    var logContext: LogContext = LogContext(),
    @SerializedName("error")
    var error: Error = Error(),
    @SerializedName("sessionId")
    var sessionId: String = Constants.LOGGLY_SESSION_ID,
    @SerializedName("type")
    var type: String = "ERROR",
    @SerializedName("message")
    var message: String = ""
) {
    /**
     * Sits under the top-level "context" key. Device and User are each built from stored values,
     * while data is typed Any so callers can attach any object, which Gson then serializes by its
     * runtime type.
     */
    data class LogContext(
        @SerializedName("module")
        var module: String = "",
        @SerializedName("content")
        var content: Content = Content(),
        @SerializedName("device")
        var device: Device = Device(),
        @SerializedName("user")
        var user: User = User(),
        @SerializedName("data")
        var data: Any = Any()
    ) {
        /**
         * deviceId is a private var, so callers can't read or reassign it after construction, but
         * Gson still serializes it because it works on fields. Only the init block below rewrites
         * it.
         */
        data class Device(
            @SerializedName("device")
            val device: String = "android",
            @SerializedName("deviceId")
            private var deviceId: String = Store.getStoredLoginModelOrDefault().deviceId.toString(),
            @SerializedName("playerState")
            var playerState: String = "Initialized",
            @SerializedName("playerVersion")
            val playerVersion: String = FlowApp.playerVersion(),
            @SerializedName("version")
            val version: String = "3.131.3_peach",
            @SerializedName("mac")
            val mac: String = "",
            @SerializedName("serial")
            val serial: String = "",
            @SerializedName("uuid")
            val uuid: String = Utils.getUUID(FlowApp.applicationContext())
        ) {
            /**
             * Runs after the constructor defaults, so an explicitly passed deviceId of "0" or
             * blank is replaced too.
             */
            init {
                // Fall back to the device UUID when no usable device id is stored
                deviceId = if ((deviceId == "0" || deviceId.isBlank())) {
                    // For example, a stored deviceId of 0 becomes the string "0", so the record
                    // carries the UUID from Utils.getUUID instead.
                    Utils.getUUID(FlowApp.applicationContext())
                } else {
                    // Any other stored value, including a non-numeric one, is kept unchanged.
                    deviceId
                }
            }
        }

        /**
         * Both fields default to empty strings, so records not tied to a piece of content still
         * serialize the "content" object with blank values.
         */
        data class Content(
            @SerializedName("contentId")
            val contentId: String = "",
            @SerializedName("contentType")
            val contentType: String = ""
        )

        /**
         * Each instance reads the customer id and the "email" entry from Store when it is built.
         * Later changes to Store do not reach records that already exist.
         */
        data class User(
            @SerializedName("customerId")
            val customerId: String = getCustomerId(),
            @SerializedName("username")
            val username: String = Store.getString("email")
        ) {
            companion object {
                /**
                 * Only the first stored account is used; a null or empty list, or a null first
                 * entry, yields an empty string.
                 */
                private fun getCustomerId(): String {
                    val accountList = Store.getStoredLoginModelOrDefault().accounts
                    return if (!accountList.isNullOrEmpty()) {
                        accountList[0]?.customerId ?: ""
                    } else {
                        ""
                    }
                }
            }
        }
    }

    /**
     * level and type are meant to be filled from LEVEL_MEDIUM and ERROR_TYPE in the companion, and
     * code from one of the numeric code constants. payload is the only nullable field, so it stays
     * null unless a caller sets a Payload.
     */
    data class Error(
        @SerializedName("code")
        val code: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("level")
        val level: String = "", //MEDIUM
        @SerializedName("type")
        val type: String = "", //ERROR
        @SerializedName("url")
        var url: String = "",
        @SerializedName("exception")
        var exception: String = "",
        @SerializedName("data")
        var data: ErrorData = ErrorData(),
        @SerializedName("payload")
        var payload: Payload? = null,
        @SerializedName("body")
        var body: String = "",
        @SerializedName("httpCode")
        var httpCode: String = "",
        @SerializedName("message")
        var message: String = "",
        @SerializedName("category")
        var category: String = "",
        @SerializedName("subCategory")
        var subCategory: String = ""
    )

    /**
     * The property names are written in the same case as their JSON keys, and every field defaults
     * to an empty string.
     */
    data class Payload(
        @SerializedName("deviceId")
        var deviceId: String = "",
        @SerializedName("FLOWID")
        var FLOWID: String = "",
        @SerializedName("IDServiceAccount")
        var IDServiceAccount: String = "",
        @SerializedName("iat")
        var iat: String = "",
        @SerializedName("exp")
        var exp: String = "",
        @SerializedName("IDContact")
        var IDContact: String = "",
        @SerializedName("DUID")
        var DUID: String = "",
    )

    companion object {
        /**
         * Codes are kept as strings so they can be written straight into Error.code.
         */
        const val ERROR_CATEGORY = "ERROR"
        /**
         * REQUEST_CATEGORY and ERROR_CATEGORY are alternatives to the "APP_ERROR_PLAYER" value
         * that LogglyModel.category starts with.
         */
        const val REQUEST_CATEGORY = "REQUEST"
        const val ERROR_LOGIN = "LOGIN"
        const val FAT_EMPTY_ON_SSO = "flowaccesstoken empty on sso"
        const val MISSING_FLOW_ID = "MISSING FLOWID"
        const val IDP_MIGRATING = "Migrating"
        const val TIMEOUT = "Time out"
        /**
         * 703 and 704 separate a single migration failure from a migration that keeps repeating.
         */
        const val MIGRATION_ERROR = "703"
        const val MIGRATION_LOOP_ERROR = "704"
        const val FETCH_ERROR_TYPE = "FETCH_ERROR"
        const val LOGIN_IDP_ERROR = "503"
        /**
         * 401 and 503 reuse HTTP status numbers. The 49x and 46x/47x values are codes of this
         * app's own.
         */
        const val LOGIN_ERROR_CODE = "401"
        const val GENERIC_ERROR_CODE = "499"
        const val LOGIN_UNKNOWN_ERROR_CODE = "497"
        const val TIMEOUT_ERROR_CODE = "496"
        const val MISSING_FLOW_ID_CODE = "463"
        /**
         * 463 and 473 both mean the flow id is missing; 473 is the one for the SSO path, matching
         * FAT_EMPTY_ON_SSO.
         */
        const val MISSING_FLOW_ID_SSO_CODE = "473"
        const val LEVEL_MEDIUM = "MEDIUM"
        const val ERROR_TYPE = "ERROR"
        const val BUY_PACK_SUBSCRIPTION = "Buy Subscription"
        const val EXECUTE_RECAPTCHA_ERROR_CODE =  "498"
        /**
         * These three reCAPTCHA messages start with their own numbered reason, 001 to 003, so each
         * one can be told apart within the message text.
         */
        const val RECAP_EVALUATION_FAIL = "001 - recaptcha evaluation failure"
        const val RECAP_LOW_SCORE = "002 - low recaptcha score"
        const val INVALID_CREDENTIALS = "003 - invalid credentials"

        /**
         * The when is exhaustive over UrlEvent, so adding an enum value needs a branch here. The
         * first two branches return paths without a host, while the rest return full URLs.
         */
        fun getUrl(event: UrlEvent): String {
            return when (event) {
                // Returns a relative path, so a record built from this event shows no host.
                UrlEvent.VALIDATE_CODE -> {
                    "/auth/v2/provision/validateCode"
                }

                UrlEvent.AUTHENTICATE -> {
                    "openam/json/realms/convergente/authenticate"
                }

                // This event and every one after it return absolute URLs.
                UrlEvent.ACCESS_TOKEN -> {
                    "https://idp.provider.example/openam/oauth2/realms/root/realms/convergente/access_token"
                }

                UrlEvent.FAT_ACCESS_TOKEN -> {
                    "http://authsdk.service.example/auth-sdk/v1/flowaccesstoken/accesstoken"
                }

                // Shares the flowaccesstoken path with FAT_ACCESS_TOKEN but omits its /accesstoken
                // suffix.
                UrlEvent.LOGIN_SDK_ERROR -> {
                    "https://authsdk.service.example/auth-sdk/v1/flowaccesstoken"
                }

                UrlEvent.RESPONSYS_ERROR -> {
                    "https://web.service.example/auth/v2/responsysid"
                }
            }
        }
    }
}
