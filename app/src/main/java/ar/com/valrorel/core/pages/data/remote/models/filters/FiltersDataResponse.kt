/*
 * Deserializes a filters payload with kotlinx.serialization, mapping JSON keys such as
 * "activeVodFilters" onto differently named properties and exposing the filtered content through
 * IFiltersDataResponse; absent keys fall back to null or an empty list.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DESCRIPCIÓN: Clase utilizada para deserializar los datos de los filtros.
 */
@Serializable
data class FiltersDataResponse(
    @SerialName("activeVodFilters")
    var activeVodFilterDataResponses: List<ActiveVodFilterDataResponse?>? = null,
    @SerialName("availableVodFilters")
    var availableVodFilterDataResponses: List<AvailableVodFilterDataResponse?>? = null,
    @SerialName("filteredVods")
    var filteredVods: List<ContentDataResponse> = emptyList(),
    @SerialName("matchingVods")
    var matchingVods: Int? = null
) : IFiltersDataResponse {
    /**
     * Returns filteredVods upcast to the interface type, so a payload without "filteredVods"
     * yields an empty list, not null.
     */
    override fun getterFilteredVods(): List<IContentDataResponse> {
        return filteredVods
    }
}
