package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes input that omits any field, and
 * an empty list or "" then stands for "absent". Keys are the property names, so renaming one
 * changes the wire format. The var fields feed equals and hashCode, so mutating one changes
 * equality.
 */
@Serializable
data class ContentModelLegacy(
    val id: String = "",
    var episodes: List<ContentModelLegacy> = emptyList(),
    val sources: List<Resource> = emptyList(),
    val uri: String = "",
    var title: String = "",
    var type: String = "",
    val callSign: String = "",
    val hd: Boolean = false,
    val images: List<Image> = emptyList(),
    val parentalLevel: ParentalLevel = ParentalLevel(),
    val relatedRatings: RelatedRatings = RelatedRatings(),
    var contentType: String = "",
    var resources: List<Resource> = emptyList(),
    val credits: Credits = Credits(),
    val releasedYear: String = "",
    val thumbnail: String = "",
    var number: Int = 0,
) : IValidateSlot {

    /**
     * Each SerialName pins the key to its current name, so renaming a property keeps the wire key.
     */
    @Serializable
    data class TvChannel(
        @SerialName("tvChannels") val tvChannels: List<Channel> = emptyList(),
        @SerialName("callSign") val callSign: String = "",
        @SerialName("contentType") val contentType: String = "",
        @SerialName("credits") val credits: Credits = Credits(),
        @SerialName("episodes") val episodes: List<ContentModelLegacy> = emptyList(),
        @SerialName("hd") val hd: Boolean = false,
        @SerialName("id") val id: String = "",
        @SerialName("images") val images: List<Image> = emptyList(),
        @SerialName("number") val number: Int = 0,
        @SerialName("parentalLevel") val parentalLevel: ParentalLevel = ParentalLevel(),
        @SerialName("relatedRatings") val relatedRatings: RelatedRatings = RelatedRatings(),
        @SerialName("releasedYear") val releasedYear: String = "",
        @SerialName("resources") val resources: List<Resource> = emptyList(),
        @SerialName("sources") val sources: List<Resource> = emptyList(),
        @SerialName("thumbnail") val thumbnail: String = "",
        @SerialName("title") var title: String = "",
        @SerialName("type") val type: String = "",
        @SerialName("uri") val uri: String = "",
    )
}
