package ar.com.valrorel.core.database

/**
 * AudioSubConfig row: one account's audio or subtitle ("type") choice for a content type and
 * category.
 */
data class AudioSubConfig(
    val accountId: String,
    val activated: Boolean,
    val language: String,
    val type: String,
    val size: String,
    val opacity: String,
    val color: String,
    val contentType: String,
    val contentCategory: String
)
