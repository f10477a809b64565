/*
 * Serializable search-result model for one content item, with nested image, schedule and title
 * types. Every property is mutable and has a default, so a payload that lacks any key still
 * decodes to a usable object.
 */
package ar.com.valrorel.core.search.domain.models.legacy

import ar.com.valrorel.core.content.domain.models.contentSlot.Credits
import ar.com.valrorel.core.content.domain.models.contentSlot.ParentalLevel
import kotlinx.serialization.Serializable

/**
 * Unlike the other string fields, scheduleId defaults to an empty string rather than null.
 */
@Serializable
data class ContentSearch(
    var category: String? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    var credits: Credits = Credits(),
    var deeplink: String? = null,
    var description: String? = null,
    var genres: List<String> = listOf(),
    var images: List<Image> = listOf(),
    var parentalLevel: ParentalLevel = ParentalLevel(),
    var releasedYear: Int? = null,
    var runtime: Int? = null,
    var schedules: List<Schedule> = listOf(),
    var source: String? = null,
    var title: Title = Title(),
    var scheduleId: String = ""

) {
    @Serializable
    data class Image(
        var format: String? = null,
        var height: Int? = null,
        var imageUrl: String? = null,
        var ratio: String? = null,
        var width: Int? = null
    ) {
        /**
         * The ratio is parsed from text. For example, "0.75" is vertical, while a null or
         * non-numeric ratio returns false here and in isHorizontal.
         */
        fun isVertical() = ratio?.toFloatOrNull()?.let { it < 1 } ?: false
        /**
         * A ratio of exactly 1 is neither horizontal nor vertical. For example, "1.78" is
         * horizontal.
         */
        fun isHorizontal() = ratio?.toFloatOrNull()?.let { it > 1 } ?: false

    }

    /**
     * Day, start and end stay as raw strings, with no parsing or validation.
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
        var start: String? = null
    )

    @Serializable
    data class Title(
        var default: String? = null
    )
}
