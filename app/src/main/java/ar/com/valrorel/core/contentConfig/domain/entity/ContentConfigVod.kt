/*
 * Holds one nullable vod string, defaulting to the empty string.
 */
package ar.com.valrorel.core.contentConfig.domain.entity

data class ContentConfigVod(
    val vod: String? = ""
)
