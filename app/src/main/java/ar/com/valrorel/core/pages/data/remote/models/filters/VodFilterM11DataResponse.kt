package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.Serializable

/** One value of an M11 filter group (the id is a string). */
@Serializable
data class VodFilterM11DataResponse(
    var adult: Boolean? = null,
    var id: String? = null,
    var matchingVods: Int? = null,
    var name: String? = null,
    var show: Boolean? = null,
)
