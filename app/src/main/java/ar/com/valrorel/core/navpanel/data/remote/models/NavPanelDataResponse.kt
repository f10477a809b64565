/*
 * Holds one decoded navigation-panel payload, with nested fields, style and slot lists mapped to
 * their own response models.
 */
package ar.com.valrorel.core.navpanel.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so absent keys decode without error; input keys "fields" and
 * "style" fill the renamed properties.
 */
@Serializable
data class NavPanelDataResponse (
    var context: String? = null,
    var dataSourceType: String? = null,
    @SerialName("fields")
    var fieldsDataResponse: FieldsDataResponse? = null,
    var id: String? = null,
    var slots: List<SlotDataResponse>? = null,
    @SerialName("style")
    var styleDataResponse: StyleDataResponse? = null,
    var type: String? = null
)
