/*
 * Deserialized filters response holding active and available VOD filters, the filtered VOD list
 * and a match count; absent JSON fields default to null or an empty list.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FiltersM11DataResponse(
    @SerialName("activeVodFilters") var activeVodFilterDataResponses: List<ActiveVodFilterM11DataResponse?>? = null,
    @SerialName("availableVodFilters") var availableVodFilterDataResponses: List<AvailableVodFilterM11DataResponse?>? = null,
    var filteredVods: List<ContentM11DataResponse> = emptyList(),
    var matchingVods: Int? = null
): IFiltersDataResponse {

    /**
     * Returns the filteredVods list itself, not a copy, typed as IContentDataResponse.
     */
    override fun getterFilteredVods(): List<IContentDataResponse> {
        return filteredVods
    }
}
