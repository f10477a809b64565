/*
 * Holds one image entry for a TV channel's content as serializable strings; each field defaults to
 * empty, so absent keys still decode.
 */
package ar.com.valrorel.core.channels.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class TvChannelContentImages(
    val URLprefix: String = "",
    val URLsuffix: String = "",
    val url: String = "",
    val orientation: String = "",
    val usage: String = "",
    val imageSource: String = "",
    val format: String = ""
)
