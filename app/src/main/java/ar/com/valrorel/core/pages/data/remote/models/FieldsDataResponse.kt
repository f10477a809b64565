/*
 * Decodes JSON fields; the keys "name" and "showAllText" map to nested response objects.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON fall back to the defaults shown, while an explicit JSON null stays
 * null.
 */
@Serializable
data class FieldsDataResponse(
    @SerialName("name") var nameDataResponse: NameDataResponse? = NameDataResponse(),
    var page: String? = "",
    var showAllTarget: String? = "",
    @SerialName("showAllText") var showAllTextDataResponse: ShowAllTextDataResponse? = ShowAllTextDataResponse(),
    var svgId: String? = "",
)
