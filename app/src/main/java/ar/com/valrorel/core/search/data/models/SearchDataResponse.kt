package ar.com.valrorel.core.search.data.models

import kotlinx.serialization.Serializable

/**
 * The custom serializer reads and writes a bare JSON array of items, not an object with an "items"
 * field.
 */
@Serializable(with = SearchSerializer::class)
data class SearchDataResponse(
   var items: List<SearchItemDataResponse> = emptyList()
)
