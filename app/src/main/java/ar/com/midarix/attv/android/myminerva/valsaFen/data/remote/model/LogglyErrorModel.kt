package ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.utils.Store

import com.google.gson.annotations.SerializedName

/**
 * The player's error log for the log service (Loggly): what was sent to get the content's source
 * (its DRM data), what came back, the error, and the device and account it happened on.
 */
data class LogglyErrorModel(
    @SerializedName("dataInput") val dataInput: LogglyErrorDataInput,
    @SerializedName("dataOutput") val dataOutput: LogglyErrorDataOutput,
    @SerializedName("errors") val errorsField: LogglyErrorErrorsField,
    @SerializedName("context") val context: LogglyErrorContext,
) {
    /** The last content source's DRM request; empty when no source was kept. */
    data class LogglyErrorDataInput(
        @SerializedName("host") val host: String = "",
        @SerializedName("url") val url: String = "",
        @SerializedName("drmTokenHeader") val drmTokenHeader: String = "",
        @SerializedName("drmToken") val drmToken: String = "",
        @SerializedName("method") val method: String = "",
        @SerializedName("authorizationBearer") val authorizationBearer: String = "",
        @SerializedName("contentUrl") val contentUrl: String = "",
        @SerializedName("drmClientCastId") val drmClientCastId: String = "",
    ) {
        companion object {
            fun fromContentSourceEntity(entity: ContentSourceSentDataEntity, drmClientCastId: String) = LogglyErrorDataInput(
                host = entity.host,
                url = entity.url,
                drmTokenHeader = entity.drmTokenHeader,
                drmToken = entity.drmToken,
                method = entity.method,
                authorizationBearer = entity.authorizationBearer.orEmpty(),
                contentUrl = entity.contentUrl.orEmpty(),
                drmClientCastId = drmClientCastId,
            )
        }
    }

    data class LogglyErrorDataOutput(
        @SerializedName("message") val message: String,
        @SerializedName("code") val code: String,
    )

    data class LogglyErrorErrorsField(
        @SerializedName("code") val code: String,
        @SerializedName("name") val name: String,
        @SerializedName("message") val message: String,
        @SerializedName("stacktrace") val stacktrace: String,
    )

    /** The device and the signed-in account. */
    data class LogglyErrorContext(
        @SerializedName("device") val device: String = "android",
        @SerializedName("deviceId") val deviceId: String = Store.getDeviceId(),
        @SerializedName("accountId") val accountId: String = Store.getAccountId(),
        @SerializedName("playerVersion") val playerVersion: String = FlowApp.playerVersion(),
    )
}
