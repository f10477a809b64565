/*
 * A page of continue-watching slots, with a flag for another page.
 */
package ar.com.valrorel.core.bookmarks.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

data class ContinueWatching(
    var slots: List<ISlot> = listOf(),
    var hasNextPage: Boolean = false
)
