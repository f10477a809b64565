package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

@Serializable
class ContentModelLegacy : IValidateSlot {

    /**
     * Every field has a default, so absent keys still deserialize.
     */
    @Serializable
    data class ParentalLevel(
        val restricted: Boolean = false,
        val rating: String = "",
        val ratingId: Int = 0,
        val ratingType: String = "",
        val suggestiveDialog: Boolean = false,
        val language: Boolean = false,
        val sexRating: Boolean = false,
        val violence: Boolean = false,
        val fantasyViolence: Boolean = false
    ) {
        companion object {
            private const val ADULT_RATING = "xxx"
            private const val ADULT_RATING_ID = 10
        }

        /**
         * Adult only when both match: the rating text, ignoring case, and the id; defaults or
         * either alone give false.
         */
        fun isAdultParentalLevel(): Boolean {
            with(rating.lowercase()) {
                return this == ADULT_RATING && ratingId == ADULT_RATING_ID
            }
        }
    }

    @Serializable
    data class RelatedRatings(
        val relevance: Int = 0
    )
}
