/*
 * Holds one image row tied to a content row by contentId.
 */
package ar.com.valrorel.core.database

data class ContentImage(
    val id: Long,
    val contentId: String,
    val prefix: String,
    val sufix: String,
    val usage: String,
    val format: String
)
