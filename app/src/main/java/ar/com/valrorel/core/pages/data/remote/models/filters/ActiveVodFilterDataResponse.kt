package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.Serializable

/** A filter the listing was narrowed by (M10: numeric id). */
@Serializable
data class ActiveVodFilterDataResponse(
    var id: Int? = null,
    var name: String? = null,
)
