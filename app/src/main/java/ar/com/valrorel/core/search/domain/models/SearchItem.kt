/*
 * One result group: a stripe name and type plus its mutable list of ISlot contents.
 */
package ar.com.valrorel.core.search.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

data class SearchItem(
    var contents: List<ISlot> = emptyList(),
    var name: String = "",
    var stripeType: String = ""
)
