package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.Serializable

/** A filter the listing was narrowed by (M11: the id is a string). */
@Serializable
data class ActiveVodFilterM11DataResponse(
    var id: String? = null,
    var name: String? = null,
)
