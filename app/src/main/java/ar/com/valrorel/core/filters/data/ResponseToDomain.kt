/*
 * Converts nullable remote filter responses into non-null domain filter models, replacing null
 * fields or elements with 0, empty strings, true or empty lists. Both top-level converters copy
 * the matching count and active ids, and build each available filter through toFilterSingle, which
 * maps its values through toFilterValue; they differ only in where content comes from.
 */
package ar.com.valrorel.core.filters.data

import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.filters.domain.models.FilterSingle
import ar.com.valrorel.core.filters.domain.models.Filters
import ar.com.valrorel.core.filters.domain.models.FiltersLegacy
import ar.com.valrorel.core.pages.data.remote.models.filters.AvailableVodFilterDataResponse
import ar.com.valrorel.core.pages.data.remote.models.filters.FiltersDataResponse
import ar.com.valrorel.core.pages.data.remote.models.filters.VodFilterDataResponse

import com.russhwolf.settings.Settings

/**
 * Content is taken unchanged from slots; null active entries become id 0, so active [null, {id 5}]
 * yields [0, 5].
 */
fun FiltersDataResponse.toFiltersModel(slots: List<ISlot>): Filters {
    return Filters(
        matching = matchingVods ?: 0,
        active = activeVodFilterDataResponses?.map { filter ->
            filter?.id ?: 0
        } ?: emptyList(),
        filters = availableVodFilterDataResponses?.map { item -> item?.toFilterSingle() ?: FilterSingle() } ?: emptyList(),
        content = slots
    )
}

/**
 * Each filtered VOD gets the "PACKS" string from a new Settings instance, or an empty string when
 * that key is absent.
 */
fun FiltersDataResponse.toFiltersLegacy(): FiltersLegacy {
    return FiltersLegacy(
        matching = matchingVods ?: 0,
        active = activeVodFilterDataResponses?.map { filter ->
            filter?.id ?: 0
        } ?: emptyList(),
        filters = availableVodFilterDataResponses?.map { item -> item?.toFilterSingle() ?: FilterSingle() } ?: emptyList(),
        contents = filteredVods.map { filtered -> filtered.toContentModelLegacy(packsUser = Settings().getString("PACKS", ""))}
    )
}

fun AvailableVodFilterDataResponse.toFilterSingle(): FilterSingle =
    FilterSingle(
        id = id ?: 0,
        name = name ?: "",
        values = vodFilterDataResponses?.map { item ->
            item?.toFilterValue() ?: FilterSingle.Value()
        } ?: emptyList()
    )

/**
 * A missing show flag defaults to true, not false.
 */
fun VodFilterDataResponse.toFilterValue(): FilterSingle.Value =
    FilterSingle.Value(
        id = id ?: 0,
        name = name ?: "",
        show = show ?: true
    )
