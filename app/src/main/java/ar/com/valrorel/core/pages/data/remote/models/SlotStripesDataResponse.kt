/*
 * Models one slot or stripe node of a page payload for kotlinx.serialization, with child nodes of
 * the same type under the JSON key slots, so a tree of any depth decodes in one pass.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key yields an empty string, a new empty object, zero
 * or null; the SerialName entries map the keys dataSource, fields and slots onto the longer
 * property names.
 */
@Serializable
data class SlotStripesDataResponse(
    var context: String? = "",
    @SerialName("dataSource")
    var dataSourceDataResponse: DataSourceDataResponse? = DataSourceDataResponse(),
    var dataSourceType: String? = "",
    @SerialName("fields")
    var fieldsDataResponse: FieldsDataResponse? = FieldsDataResponse(),
    var id: String? = "",
    @SerialName("slots")
    var slotsStripeItems: MutableList<SlotStripesDataResponse>? = mutableListOf(),
    var style: StyleDataResponse? = StyleDataResponse(),
    var type: String? = "",
    var language: String? = "",
    var contentSlots: ContentListDataResponse? = null,
    var pageId: Int = 0,
    var bannerContent: ContentDataResponse = ContentDataResponse(),
    var stripeSectionAttributesDataResponse: StripeSectionAttributesDataResponse.Body.StripesAttribute = StripeSectionAttributesDataResponse.Body.StripesAttribute()
)
