package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present when decoding with kotlinx.serialization, or
 * decoding fails; the trailing defaulted ones may be absent. Episodes nest the same type, so
 * episodes of episodes are allowed.
 */
@Serializable
data class ContentModelLegacy(
    val id: String,
    var episodes: List<ContentModelLegacy>,
    val sources: List<Resource>,
    val uri: String,
    var type: String?,
    val tvChannel: TvChannel,
    val callSign: String,
    val images: List<Image>,
    val parentalLevel: ParentalLevel,
    val relatedRatings: RelatedRatings,
    var repetitions: List<Repetition>,
    val credits:Credits,
    val releasedYear: String,
    var bookmarkPosition: Int,
    val isSubscriptionPart: Boolean,

    var tvnProvider: String? = null,
    var distributor: String? = null,
    var pack: String? = null,
    var number: Int = 0,
    var userExplRating: String? = null,
    var entitlementStatus: String? = null
):IValidateSlot{


    /**
     * Every property here is required, so a channel payload missing any field fails to decode.
     * releasedYear is a String here but an Int in Channel.
     */
    @Serializable
    data class TvChannel (
        val id: String,
        val callSign: String,
        val type: String,
        val number:Int,
        val uri: String,
        val images: List<Image>,
        val releasedYear: String,
        val relatedRatings: RelatedRatings,
        val parentalLevel: ParentalLevel,
        val credits: Credits,
        val sources: List<Resource>,
        val episodes: List<ContentModelLegacy>

    ) {

        /**
         * All fields are optional, so partial payloads decode. A missing sources becomes an empty
         * list, not null.
         */
        @Serializable
        data class Channel(
            var bookmarkPosition: Int? = null,
            var callSign: String? = null,
            var credits: Credits? = null,
            var distributor: String? = null,
            var entitlementStatus: String? = null,
            var episodes: List<ContentModelLegacy>?= null,
            var id: String? = null,
            var images: List<Image>? = null,
            var isSubscriptionPart: Boolean? = null,
            var number: Int? = null,
            var pack: String? = null,
            var parentalLevel: ParentalLevel? = null,
            var relatedRatings: RelatedRatings? = null,
            var releasedYear: Int? = null,
            var sources: List<Resource> = emptyList(),
            var tvChannel: TvChannel? = null,
            var tvnProvider: String? = null,
            var type: String? = null,
            var uri: String? = null,
            var userExplRating: String? = null,
            var repetitions: List<ContentModelLegacy>?= null,
        )
    }




}
