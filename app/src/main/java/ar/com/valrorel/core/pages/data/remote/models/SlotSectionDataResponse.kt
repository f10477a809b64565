/*
 * Serializable slot section that maps the JSON keys id, name and slots onto its fields.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults: an empty id, a null name and an empty slot list.
 */
@Serializable
data class SlotSectionDataResponse(
    @SerialName("id")
    var id:String?="",
    @SerialName("name")
    var nameDataResponse: NameDataResponse?= null,
    @SerialName("slots")
    var slotStripes:List<SlotStripesDataResponse>?= ArrayList()
)
