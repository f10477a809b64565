/*
 * Channel record whose fields are read-only except isFavorite, which can be changed and is null
 * unless a value is given.
 */
package ar.com.valrorel.core.channels.domain.models

data class EPGChannel(
    val id: String,
    val contentType: String,
    val uri: String,
    val imageURL: String,
    val number: String,
    val title: String,
    var isFavorite: Boolean? = null,
    val isRestricted: Boolean,
)
