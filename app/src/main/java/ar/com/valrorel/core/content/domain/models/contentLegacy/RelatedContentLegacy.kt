/*
 * Serializable page of legacy related contents; missing fields decode to false and an empty list.
 */
package ar.com.valrorel.core.content.domain.models.contentLegacy

import kotlinx.serialization.Serializable

@Serializable
data class RelatedContentLegacy(
    val hasNextPage: Boolean = false,
    val contents: List<ContentModelLegacy> = emptyList()
)
