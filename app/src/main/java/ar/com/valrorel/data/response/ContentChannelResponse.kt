/*
 * Describes a TV channel whose SerializedName fields mirror the JSON keys. It also carries four
 * mutable fields with no annotation: a programs set, a channel length, a time offset and a
 * favorite flag. toTvChannel turns the annotated data into a legacy TvChannel.
 */
package ar.com.valrorel.data.response

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.live.IndexedSet
import ar.com.valrorel.domain.entity.live.ProgramDataEntity
import com.google.gson.annotations.SerializedName

data class ContentChannelResponse(
    @SerializedName("callSign")
    val callSign: String = "",
    @SerializedName("contentType")
    val contentType: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("images")
    val images: List<ContentModelLegacy.Image> = emptyList(),
    @SerializedName("number")
    val number: Int = 0,
    @SerializedName("parentalLevel")
    val parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
    @SerializedName("resources")
    val resources: List<ContentModelLegacy.Resource> = emptyList(),
    @SerializedName("sources")
    val sources: List<Any> = emptyList(),
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("uri")
    val uri: String = "",
    var programsList: IndexedSet<ProgramDataEntity> = IndexedSet(),
    var channelLength: Int = 0,
    var timeOffset: Int = 0,
    var isFavorite: Boolean = false
) {
    /**
     * Copies ten of the eleven annotated fields, all but sources; programsList, channelLength,
     * timeOffset and isFavorite are also left out, so none of them survive in the returned
     * TvChannel.
     */
    fun toTvChannel(): ContentModelLegacy.TvChannel {
        return ContentModelLegacy.TvChannel(
            callSign = callSign,
            contentType = contentType,
            id = id,
            images = images,
            number = number,
            parentalLevel = parentalLevel,
            resources = resources,
            title = title,
            type = type,
            uri = uri
        )
    }
}
