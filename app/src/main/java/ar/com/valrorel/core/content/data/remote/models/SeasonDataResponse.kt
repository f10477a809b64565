/*
 * Models one server page of a season (its episode entries, a next-page flag and the season's own
 * metadata) and exposes it through the ISeasonDataResponse getters. getterSeasonContent and
 * toEpisodes each map the season block with toContentLegacy, so every call builds a new
 * ContentModelLegacy.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.toContentLegacy
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ImagesDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ParentalLevelDataResponse
import ar.com.valrorel.core.content.domain.models.Episodes
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that omits a key decodes to an empty list or null instead
 * of failing.
 */
@Serializable
data class SeasonDataResponse(
    var content: List<ContentDataResponse> = listOf(),
    var hasNextPage: Boolean? = null,
    @SerialName("season")
    var seasonContentDataResponse: SeasonContentDataResponse? = null
): ISeasonDataResponse {

    override fun getterContents(): List<IContentDataResponse> {
        return content
    }

    override fun getterHasNextPage(): Boolean? {
        return hasNextPage
    }

    /**
     * Returns null when the payload has no season block.
     */
    override fun getterSeasonContent(): ContentModelLegacy? {
        return seasonContentDataResponse?.toContentLegacy()
    }

    /**
     * Unlike getterSeasonContent, a missing season falls back to an empty ContentModelLegacy, so
     * Episodes always gets a non-null season; episodes keep server order.
     */
    override fun toEpisodes(): Episodes {
        return Episodes(
            seasonContentDataResponse?.toContentLegacy() ?: ContentModelLegacy(),
            content.map { it.toContentModelLegacy() }.toMutableList()
        )
    }

    @Serializable
    data class SeasonContentDataResponse (
        var children: String? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var description: String? = null,
        var genres: Genres? = null,
        var images: ImagesDataResponse? = null,
        var isFavorite: Boolean? = null,
        var parentalLevel: ParentalLevelDataResponse? = null,
        var releasedYear: Int? = null,
        var resCount: Int? = null,
        var seasonNumber: Int? = null,
        var seriesChildrenURI: String? = null,
        var seriesId: String? = null,
        var seriesURI: String? = null,
        var startFrom: Int? = null,
        var suggIdx: Int? = null,
        var title: String? = null,
        var totalCount: Int? = null,
        var uri: String? = null
    ) {
        /**
         * Both the list and its entries are nullable, so an absent list or null element still
         * decodes.
         */
        @Serializable
        data class Genres (
            var genre: List<Genre?>? = null
        ) {
            @Serializable
            data class Genre (
                var name: String? = null
            )
        }
    }
}
