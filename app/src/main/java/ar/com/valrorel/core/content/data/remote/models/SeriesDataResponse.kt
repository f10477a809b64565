/*
 * Deserializes a paged series payload, holding one page of episodes, a next-page flag and the
 * series' own metadata read from the "series" key. It exposes these through ISeriesDataResponse
 * getters, or builds a Seasons value that pairs the mapped series with every mapped episode.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.toContentLegacy
import ar.com.valrorel.core.content.domain.models.Seasons
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SeriesDataResponse(
    var content: List<ContentDataResponse> = listOf(),
    var hasNextPage: Boolean? = null,
    @SerialName("series")
    var seriesContentDataResponse: SeriesContentDataResponse? = null
) : ISeriesDataResponse {

    override fun getterContents(): List<IContentDataResponse> = content

    override fun getterHasNextPage(): Boolean? = hasNextPage

    /**
     * Returns null when the series object is absent, unlike toSeason, which substitutes a default.
     */
    override fun getterSeriesContent(): ContentModelLegacy? =
        seriesContentDataResponse?.toContentLegacy()

    override fun toSeason(): Seasons {
        // Falls back to a default ContentModelLegacy so Seasons always receives a non-null season,
        // even when "series" is missing.
        val season = seriesContentDataResponse?.toContentLegacy() ?: ContentModelLegacy()
        val episodes = content.map { it.toContentModelLegacy() }
        return Seasons(season, episodes)
    }


    @Serializable
    internal data class SeriesContentDataResponse(
        var children: String? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var genres: Genres? = null,
        var images: ContentDataResponse.ImagesDataResponse? = null,
        var isFavorite: Boolean? = null,
        var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
        var releasedYear: Int? = null,
        var resCount: Int? = null,
        var startFrom: Int? = null,
        var suggIdx: Int? = null,
        var title: String? = null,
        var totalCount: Int? = null,
        var uri: String? = null,
    ) {
        @Serializable
        internal data class Genres(
            var genre: List<Genre?>? = null
        ) {
            @Serializable
            internal data class Genre(
                var name: String? = null
            )
        }
    }
}
