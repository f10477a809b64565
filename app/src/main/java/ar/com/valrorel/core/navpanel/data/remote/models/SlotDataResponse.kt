/*
 * Models one slot decoded from JSON, with its nested "fields" object going into
 * FieldsDataResponse.
 */
package ar.com.valrorel.core.navpanel.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode without error.
 */
@Serializable
data class SlotDataResponse(
    var context: String? = null,
    var dataSourceType: String? = null,
    @SerialName("fields") var fieldsDataResponse: FieldsDataResponse? = null,
    var id: String? = null,
    var type: String? = null,
)
