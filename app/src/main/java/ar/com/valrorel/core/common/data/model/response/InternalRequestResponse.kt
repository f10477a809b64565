/*
 * Decodes, via kotlinx.serialization, one JSON record of a request and its reply, with timing,
 * trace lines and a success flag. Every property defaults to null, so a missing key yields null
 * instead of a decode failure.
 */
package ar.com.valrorel.core.common.data.model.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Nests Options, Request and Response; no unit is fixed here for timestamp or duration.
 */
@Serializable
data class InternalRequestResponse(
    val key: String? = null,
    val type: String? = null,
    val requestId: String? = null,
    val timestamp: Long? = null,
    val duration: Long? = null,
    val trace: List<String>? = null,
    val options: Options? = null,
    val request: Request? = null,
    val response: Response? = null,
    val success: Boolean? = null
) {
    /**
     * Headers stay raw JsonElement, so any JSON shape is accepted and callers must inspect it.
     */
    @Serializable
    data class Options(
        val headers: JsonElement? = null,
        val timeout: Int? = null,
        val requestId: String? = null
    )

    /**
     * Body, headers and params are kept as untyped JSON.
     */
    @Serializable
    data class Request(
        val method: String? = null,
        val url: String? = null,
        val body: JsonElement? = null,
        val headers: JsonElement? = null,
        val params: JsonElement? = null,
        val timeout: Int? = null
    )

    /**
     * Status and statusText are separate nullable fields, and nothing here checks that they agree.
     */
    @Serializable
    data class Response(
        val body: JsonElement? = null,
        val headers: JsonElement? = null,
        val status: Int? = null,
        val statusText: String? = null,
        val redirected: Boolean? = null,
        val url: String? = null
    )
}
