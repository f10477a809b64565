/*
 * Models one deserialized VOD filter group; fields default to null so absent JSON keys still
 * decode, and the JSON key vodFilters fills the list.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableVodFilterDataResponse(
    var id: Int? = null,
    var name: String? = null,
    @SerialName(value = "vodFilters")
    var vodFilterDataResponses: List<VodFilterDataResponse?>? = null,
)
