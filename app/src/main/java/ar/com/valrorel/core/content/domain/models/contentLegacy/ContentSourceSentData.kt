/*
 * Request details for a content source: host and URL, DRM header name and token, HTTP method,
 * optional bearer token and content URL.
 */
package ar.com.valrorel.core.content.domain.models.contentLegacy

data class ContentSourceSentData(
    val host: String,
    val url: String,
    val drmTokenHeader: String,
    val drmToken: String,
    val method: String = "POST",
    val authorizationBearer: String?,
    val contentUrl: String?,
)
