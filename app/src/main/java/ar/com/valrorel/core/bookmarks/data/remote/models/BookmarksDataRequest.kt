/*
 * Serializable request carrying an id and a type, with mark defaulting to 0 when not given.
 */
package ar.com.valrorel.core.bookmarks.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class BookmarksDataRequest (
    val id: String,
    val mark: Int = 0,
    val type: String
)
