/*
 * Maps a JSON reply to a delete request onto Kotlin objects with kotlinx.serialization. Every
 * field has a default, so keys missing from the JSON still decode.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the key is absent, statusText becomes the literal text "undefined" rather than null.
 */
@Serializable
data class DeleteDataResponse(
    var body: String? = null,
    var headers: Headers? = null,
    var redirected: Boolean? = null,
    var status: Int? = null,
    var statusText: String = "undefined",
    var url: String? = null
) {
    @Serializable
    data class Headers(
        @SerialName("access-control-allow-headers")
        var accessControlAllowHeaders: String? = null,
        @SerialName("access-control-allow-methods")
        var accessControlAllowMethods: String? = null,
        @SerialName("access-control-allow-origin")
        var accessControlAllowOrigin: String? = null,
        @SerialName("connection")
        var connection: String? = null,
        @SerialName("content-length")
        var contentLength: String? = null,
        @SerialName("date")
        var date: String? = null,
    )
}
