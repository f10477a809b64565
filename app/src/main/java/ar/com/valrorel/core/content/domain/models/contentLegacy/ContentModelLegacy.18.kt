package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is absent; every other missing key takes the
 * default shown. episodes and tvChannel nest this same type, so nesting depth follows the payload.
 */
@Serializable
data class ContentModelLegacy(
    override val id: String,
    var episodes: List<ContentModelLegacy>? = emptyList(),
    val sources: List<Resource> = emptyList(),
    val uri: String? = null,
    var title: String? = null,
    var type: String? = null,
    val tvChannel :TvChannel? = null,
    val callSign :String? =  null,
    val hd : Boolean =  false,
    val images: List<Image> = emptyList(),
    val parentalLevel: ParentalLevel? = null,
    val relatedRatings: RelatedRatings?=null,
    var contentType: String?=null,
    var resources: List<Resource> = emptyList(),
    var repetitions : List<Repetition>?= emptyList(),
    val credits: Credits? = null,
    val releasedYear: String? = null,
    var bookmarkPosition: Int=0,
    val isSubscriptionPart: Boolean = false,
    val thumbnail: String? = null,
    var tvnProvider: String? = null,
    var distributor: String? = null,
    var pack: String? = null,
    var number: Int = 0,
    var userExplRating: String? = null,
    var entitlementStatus: String? = null
): IValidateSlot {
    /**
     * The JSON key is "channels", mapped to tvChannels. These fields are non-null with non-null
     * defaults, so an explicit JSON null for any of them fails to decode unless the Json instance
     * coerces input values.
     */
    @Serializable
    data class TvChannel(
        @SerialName("channels")
        val tvChannels: List<Channel?> = emptyList(),
        val callSign: String = "",
        val contentType: String = "",
        val credits: Credits = Credits(),
        val episodes: List<ContentModelLegacy> = emptyList(),
        val hd: Boolean = false,
        val id: String = "",
        val images: List<Image> = emptyList(),
        val number: Int = 0,
        val parentalLevel: ParentalLevel = ParentalLevel(),
        val relatedRatings: RelatedRatings = RelatedRatings(),
        val releasedYear: String = "",
        val resources: List<Resource> = emptyList(),
        val sources: List<Resource> = emptyList(),
        val thumbnail: String = "",
        var title: String = "",
        val type: String = "",
        val uri: String = "",
        ){
        /**
         * Every field is nullable except sources, so a channel decodes from an empty object.
         */
        @Serializable
        data class Channel(
            var bookmarkPosition: Int? = null,
            var callSign: String? = null,
            var credits: Credits?=null,
            var distributor: String? = null,
            var entitlementStatus: String? = null,
            var episodes: List<ContentModelLegacy?>? = null,
            var id: String? = null,
            var images: List<Image?>? = null,
            var isSubscriptionPart: Boolean? = null,
            var number: Int? = null,
            var pack: String? = null,
            var parentalLevel: ParentalLevel? = null,
            var relatedRatings: RelatedRatings? = null,
            var releasedYear: Int? = null,
            var sources :List<Resource> = emptyList(),
            var tvChannel: TvChannel? = null,
            var tvnProvider: String? = null,
            var type: String? = null,
            var uri: String? = null,
            var userExplRating: String? = null,
            var repetitions : List<ContentModelLegacy?>?= null,

            )
    }
    }
