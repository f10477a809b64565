/*
 * Pairs a parent legacy content item with a mutable, reassignable list of legacy items; both
 * default to empty.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

@Serializable data class Episodes(
    val parent: ContentModelLegacy = ContentModelLegacy(),
    var items: MutableList<ContentModelLegacy> = arrayListOf()
)
