/*
 * Mirrors AvailableVodFilterDataResponse, except the id decodes as a String and each vodFilters
 * entry decodes as VodFilterM11DataResponse.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableVodFilterM11DataResponse(
    var id: String? = null,
    var name: String? = null,
    @SerialName("vodFilters") var vodFilterDataResponses: List<VodFilterM11DataResponse?>? = null,
)
