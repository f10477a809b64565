/*
 * Data model, read with kotlinx.serialization, whose JSON key "name" maps to a nested object and
 * whose other keys keep their property names.
 */
package ar.com.valrorel.core.navpanel.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing string key decodes to an empty string, but an explicit JSON null stays null.
 */
@Serializable
data class FieldsDataResponse(
    @SerialName("name") var nameDataResponse: NameDataResponse? = null,
    var page: String? = "",
    var svgId: String? = "",
    var pageEpg: String? = "",
    var pageHome: String? = "",
    var pageRecordings: String? = "",
    var pageSearch: String? = "",
    var pageVod: String? = "",
)
