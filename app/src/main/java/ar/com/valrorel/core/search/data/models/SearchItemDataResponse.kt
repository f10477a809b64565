/*
 * Holds the kotlinx.serialization model of one search result group: a named stripe of content
 * items, with a next-page flag and a top score. Each content item nests credits, images, a
 * parental rating, broadcast schedules and a title. Every property has a default, so decoding a
 * payload that leaves out any key still succeeds with null, empty or zero values. Image adds
 * orientation checks that read its ratio string.
 */
package ar.com.valrorel.core.search.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * maxScore is read from the JSON key "max_score". hasNextPage stays null, not false, when the key
 * is absent.
 */
@Serializable
data class SearchItemDataResponse(
    var contents: List<ContentSearchDataResponse> = emptyList(),
    var hasNextPage: Boolean? = null,
    @SerialName("max_score")
    var maxScore: Double? = null,
    var name: String? = null,
    var stripeType: String? = null
) {
    /**
     * Nested objects default to empty instances, so callers can read credits.actors or
     * title.default without null checks on the parent. score comes from the JSON key "_score".
     */
    @Serializable
    data class ContentSearchDataResponse(
        var category: String? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var credits: Credits = Credits(),
        var deeplink: String? = null,
        var description: String? = null,
        var distributor: String? = null,
        var endVodDate: Long? = null,
        var genres: List<String> = emptyList(),
        var images: List<Image> = emptyList(),
        var keywords: List<String> = emptyList(),
        var parentalLevel: ParentalLevel = ParentalLevel(),
        var price: String? = null,
        var releasedYear: Int? = null,
        var runtime: Int? = null,
        var schedules: List<Schedule> = emptyList(),
        @SerialName("_score")
        var score: Double? = null,
        var source: String? = null,
        var title: Title = Title(),
        var uri: String? = null
    ) {
        /**
         * Actor and Director carry the same three fields but stay separate types.
         */
        @Serializable
        data class Credits(
            var actors: List<Actor> = listOf(),
            var directors: List<Director> = listOf()
        ) {
            @Serializable
            data class Actor(
                var firstname: String? = null,
                var lastname: String? = null,
                var rolename: String? = null
            )

            @Serializable
            data class Director(
                var firstname: String? = null,
                var lastname: String? = null,
                var rolename: String? = null
            )
        }

        /**
         * A missing ratio stays as an empty string, which fails to parse, so both orientation
         * checks return false.
         */
        @Serializable
        data class Image(
            var format: String = "",
            var height: Int = 0,
            var imageUrl: String = "",
            var ratio: String = "",
            var width: Int = 0
        ) {
            /**
             * Checks whether the image ratio can be parsed to a valid float number,
             * and if so validates that it represents a vertical ratio (< 1).
             *
             * @return true if the image represents a vertical ratio; false otherwise.
             */
            fun isVertical(): Boolean {
                // Turns a comma decimal separator into a dot, so "0,67" becomes "0.67". Without
                // this, toFloatOrNull would return null for it and the image would count as
                // neither orientation.
                val formattedRatio = if (ratio.contains(","))
                    ratio.replace(",", ".")
                else
                    ratio

                val ratioAsFloat = formattedRatio.toFloatOrNull()
                // An unparsable ratio yields false. For example, "0.67" gives true, and a ratio of
                // exactly 1 is neither vertical nor horizontal.
                return ratioAsFloat?.let { it < 1 } ?: false
            }

            /**
             * Checks whether the image ratio can be parsed to a valid float number,
             * and if so validates that it represents a horizontal ratio (> 1).
             *
             * @return true if the image represents a horizontal ratio; false otherwise.
             */
            fun isHorizontal(): Boolean {
                val formattedRatio = if (ratio.contains(","))
                    ratio.replace(",", ".")
                else
                    ratio

                val ratioAsFloat = formattedRatio.toFloatOrNull()
                // Parses the ratio the same way as isVertical. "1,78" becomes 1.78 and gives true,
                // while "1" gives false.
                return ratioAsFloat?.let { it > 1 } ?: false
            }
        }

        @Serializable
        data class ParentalLevel(
            var description: String? = null,
            var rating: String? = null,
            var ratingId: Int? = null,
            var ratingType: String? = null
        )

        /**
         * day, start and end are kept as raw strings, and nothing here parses or checks them.
         */
        @Serializable
        data class Schedule(
            var id: String? = null,
            var channelId: String? = null,
            var channelTitle: String? = null,
            var day: String? = null,
            var end: String? = null,
            var episodeTitle: String? = null,
            var runtime: Int? = null,
            var start: String? = null,
            var uri: String? = null
        )

        /**
         * The title text sits under the JSON key "default". A missing title object decodes to
         * Title() with a null default.
         */
        @Serializable
        data class Title(
            var default: String? = null
        )
    }
}
