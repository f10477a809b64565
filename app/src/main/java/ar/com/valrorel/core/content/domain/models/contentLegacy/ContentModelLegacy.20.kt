package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization requires every constructor property here to be present in the input,
 * because none has a default, so a missing key fails decoding even for nullable fields.
 */
@Serializable
data class ContentModelLegacy(
    private val id: String?,
    private var episodes: List<ContentModelLegacy>?,
    private val sources: List<Resource>?,
    private val uri: String?,
    private var type: String?,
    private val tvChannel: TvChannel?,
    private val callSign: String?,
    private val images: List<Image>?,
    private val parentalLevel: ParentalLevel?,
    private val relatedRatings: RelatedRatings?,
    private var repetitions: List<Repetition>?,
    private val credits: Credits?,
    private val releasedYear: String?,
    private var bookmarkPosition: Int,
    private val isSubscriptionPart: Boolean,
    private var tvnProvider: String?,
    private var distributor: String?,
    private var pack: String?,
    private var number: Int,
    private var userExplRating: String?,
    private var entitlementStatus: String?
) : IValidateSlot {

    /**
     * A non-empty episode or repetition list makes the item valid on its own, before id, uri, type
     * or sources are checked.
     */
    override fun isValid(): Boolean {
        val hasEpisodes: Boolean = false
        val hasRepetitions: Boolean = false
        episodes?.let {
            if (it.isNotEmpty()) return true
        }
        repetitions?.let {
            if (it.isNotEmpty()) return true
        }
        // Otherwise id and uri must be non-empty and type must match FEED_CONTENT or CHANNEL. A
        // null type matches neither.
        return (id?.isNotEmpty() == true
                && uri?.isNotEmpty() == true
                && (type.equals(ContentTypeI.FEED_CONTENT.toString())
                || type.equals(ContentTypeI.CHANNEL.toString()))
                && (!sources.isNullOrEmpty() || hasEpisodes || hasRepetitions))
    }

    @Serializable
    data class TvChannel(
        private val callSign: String?,
        private val credits: Credits?,
        private val episodes: List<ContentModelLegacy>?,
        private val id: String?,
        private val images: List<Image>?,
        private val number: Int,
        private val parentalLevel: ParentalLevel?,
        private val relatedRatings: RelatedRatings?,
        private val releasedYear: String?,
        private val sources: List<Resource>?,
        private val type: String?,
        private val uri: String?
    ) {

        /**
         * Every field has a default, so any key may be missing from the input. A missing sources
         * decodes as an empty list rather than null.
         */
        @Serializable
        data class Channel(
            private var bookmarkPosition: Int? = null,
            private var callSign: String? = null,
            private var credits: Credits? = null,
            private var distributor: String? = null,
            private var entitlementStatus: String? = null,
            private var episodes: List<ContentModelLegacy>? = null,
            private var id: String? = null,
            private var images: List<Image>? = null,
            private var isSubscriptionPart: Boolean? = null,
            private var number: Int? = null,
            private var pack: String? = null,
            private var parentalLevel: ParentalLevel? = null,
            private var relatedRatings: RelatedRatings? = null,
            private var releasedYear: Int? = null,
            private var sources: List<Resource> = emptyList(),
            private var tvChannel: TvChannel? = null,
            private var tvnProvider: String? = null,
            private var type: String? = null,
            private var uri: String? = null,
            private var userExplRating: String? = null,
            private var repetitions: List<ContentModelLegacy>? = null
        )
    }
}
