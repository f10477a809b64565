package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default, so decoding fails when any key is absent. Entries in
 * episodes hold this same type, so the nesting can go to any depth.
 */
@Serializable
class ContentModelLegacy(
    val sources: List<Resource>,
    val uri: String,
    val tvChannel: TvChannel,
    val images: List<Image>,
    val parentalLevel: ParentalLevel,
    var episodes: List<ContentModelLegacy>,
    var resources: List<Resource>,
    val duration: Int,
    val closedCaptioning: Boolean,
    val hd: Boolean,
    val programId: String,
    var contentType: String,
    var channelId: String,
    )  : IValidateSlot{

    /**
     * Every field has a default, so decoding accepts JSON with any of these keys missing.
     */
    @Serializable
    data class SourceContent(
        val channelId: String = "",
        val closedCaptioning: Boolean = false,
        val contentId: String = "",
        val contentType: String = "",
        val duration: Int = 0,
        val endDateTime: Long = 0L,
        val hd: Boolean = false,
        val parentalLevel: ParentalLevel = ParentalLevel(),
        val programId: String = "",
        val startDateTime: Long = 0L,
        @SerialName("TV_CHANNEL")
        val tvChannel: TvChannelShort = TvChannelShort(),
        val uri: String = "",
        var imgUrlChannelM11: String? = null
    ) {
        /**
         * The empty companion lets extension functions be declared on SourceContent.Companion.
         */
        companion object
    }

    @Serializable
    class TvChannel (
        val tvChannels: List<Channel>,
        val callSign: String,
        val contentType: String,
        val credits: Credits,
        val episodes: List<ContentModelLegacy>,
        val hd: Boolean,
        val id: String,
        val images: List<Image>,
        val number: Int,
        val parentalLevel: ParentalLevel,
        val relatedRatings: RelatedRatings,
        val releasedYear: String,
        val resources: List<Resource>,
        val sources: List<Resource>,
        val thumbnail: String,
        var title: String,
        val type: String,
        val uri: String
    ) {
        companion object
    }

}
