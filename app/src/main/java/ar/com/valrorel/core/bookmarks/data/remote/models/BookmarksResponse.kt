/*
 * Serializable page of content items with a hasNextPage flag; if either field is missing from the
 * input, decoding falls back to an empty list or false.
 */
package ar.com.valrorel.core.bookmarks.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.Serializable

@Serializable
data class BookmarksResponse (
    var content: List<ContentDataResponse> = emptyList(),
    var hasNextPage: Boolean = false

)
