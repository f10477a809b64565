/*
 * Decodes a paged series response with kotlinx.serialization and exposes it through
 * ISeriesDataResponse. The decoded content list and the optional series header are kept as fields.
 * The getter methods return them directly, or convert the header with toContentLegacy. toSeason
 * combines both into a Seasons model, and no call order matters because every method only reads
 * the decoded fields.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.toContentLegacy
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ImagesDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ParentalLevelDataResponse
import ar.com.valrorel.core.content.domain.models.Seasons
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to an empty list or null instead of failing.
 */
@Serializable
data class SeriesM11DataResponse(
    @SerialName("content") var content: List<ContentDataResponse> = listOf(),
    @SerialName("hasNextPage") var hasNextPage: Boolean? = null,
    @SerialName("series") var seriesContentDataResponse: SeriesContentM11DataResponse? = null,
): ISeriesDataResponse {

    /**
     * Header object under the "series" key; images and parental level reuse ContentDataResponse's
     * nested types.
     */
    @Serializable
    data class SeriesContentM11DataResponse(
        @SerialName("children") var children: String? = null,
        @SerialName("contentId") var contentId: String? = null,
        @SerialName("contentType") var contentType: String? = null,
        @SerialName("genres") var genres: GenresDataResponseM11? = null,
        @SerialName("images") var images: ImagesDataResponse? = null,
        @SerialName("isFavorite") var isFavorite: Boolean? = null,
        @SerialName("parentalLevel") var parentalLevel: ParentalLevelDataResponse? = null,
        @SerialName("releasedYear") var releasedYear: String? = null,
        @SerialName("resCount") var resCount: Int? = null,
        @SerialName("startFrom") var startFrom: Int? = null,
        @SerialName("suggIdx") var suggIdx: Int? = null,
        @SerialName("title") var title: String? = null,
        @SerialName("totalCount") var totalCount: Int? = null,
        @SerialName("uri") var uri: String? = null,
    )

    /**
     * With no "content" key this is the empty default list.
     */
    override fun getterContents(): List<IContentDataResponse> {
        return content
    }

    override fun getterHasNextPage(): Boolean? {
        return hasNextPage
    }

    /**
     * Null when "series" was absent or null; the mapping runs again on every call.
     */
    override fun getterSeriesContent(): ContentModelLegacy? {
        return seriesContentDataResponse?.toContentLegacy()
    }

    override fun toSeason(): Seasons {

        // A missing header becomes an empty ContentModelLegacy, so parent is never null; items
        // maps each entry, and an empty content list yields an empty list.
        return Seasons(
            parent = seriesContentDataResponse?.toContentLegacy() ?: ContentModelLegacy(),
            items = if (content.isNotEmpty()) content.map { it.toContentModelLegacy() } else emptyList()
        )
    }

}
