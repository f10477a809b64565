/*
 * Content source request data: method defaults to POST, and the bearer and content URL may be
 * null.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model

data class ContentSourceSentDataEntity(
    val host: String,
    val url: String,
    val drmTokenHeader: String,
    val drmToken: String,
    val method: String = "POST",
    val authorizationBearer: String?,
    val contentUrl: String?
)
