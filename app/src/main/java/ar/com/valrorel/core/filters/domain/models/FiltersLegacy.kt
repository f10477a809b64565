/*
 * Same filter state as Filters, but content is a ContentModelLegacy list stored under the key
 * "contents" rather than "content".
 */
package ar.com.valrorel.core.filters.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Field defaults let partial input decode to empty lists and a zero count.
 */
@Serializable
data class FiltersLegacy(
    val matching: Int = 0,
    val active: List<Int> = emptyList(),
    var filters: List<FilterSingle> = emptyList(),
    var contents: List<ContentModelLegacy> = emptyList()
)
