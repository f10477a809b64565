/*
 * Serializable search result that wraps a list of stripe items, empty when no items are given.
 */
package ar.com.valrorel.core.search.domain.models.legacy

import kotlinx.serialization.Serializable

@Serializable
data class SearchLegacy(
     val items: List<SearchItemLegacy> = listOf()
)
