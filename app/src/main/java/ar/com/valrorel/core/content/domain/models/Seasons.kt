/*
 * Serializable grouping of a parent content item with its child items.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Only parent is reassignable after construction; items defaults to an empty list.
 */
@Serializable
data class Seasons(
    var parent: ContentModelLegacy = ContentModelLegacy(),
    val items: List<ContentModelLegacy> = emptyList()
)
