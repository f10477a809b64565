/*
 * A serializable page of legacy content models. hasNextPage says whether another page follows.
 */
package ar.com.valrorel.core.bookmarks.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

@Serializable
data class Bookmarks(
    var content: List<ContentModelLegacy> = listOf(),
    var hasNextPage: Boolean = false
)
