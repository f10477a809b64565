/*
 * Serializable my-list response that splits contents into a channel group and a VOD group, read
 * from the JSON keys CHANNEL and VOD.
 */
package ar.com.valrorel.core.mylist.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetMyListResponse(
    @SerialName("CHANNEL")
    val channel: MyListContents = MyListContents(),

    @SerialName("VOD")
    val vod: MyListContents = MyListContents()
) {

    /**
     * Because every field has a default, a missing group, list or flag decodes as an empty list
     * with no next page.
     */
    @Serializable
    data class MyListContents(
        val contents: List<ContentModelLegacy> = emptyList(),
        val hasNextPage: Boolean = false,
    )
}
