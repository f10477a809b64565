/*
 * Serializable filter state: a matching count, active ids, filter options and content slots.
 */
package ar.com.valrorel.core.filters.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input missing any key still decodes; ISlot items need polymorphic
 * subtypes registered with the serializer.
 */
@Serializable
data class Filters(
    val matching: Int = 0,
    val active: List<Int> = emptyList(),
    var filters: List<FilterSingle> = emptyList(),
    var content: List<@Polymorphic ISlot> = emptyList()
)
