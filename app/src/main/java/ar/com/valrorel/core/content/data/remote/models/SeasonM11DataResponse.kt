/*
 * Deserializes one page of a season: its episode items, a next-page flag and the season's own
 * content. It exposes them through ISeasonDataResponse. Getters return the raw fields, while the
 * season content and episodes are converted to legacy models on every call.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.toContentLegacy
import ar.com.valrorel.core.content.domain.models.Episodes
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SeasonM11DataResponse(
    @SerialName("content")
    var content: List<ContentM11DataResponse> = emptyList(),
    @SerialName("hasNextPage")
    var hasNextPage: Boolean? = null,
    @SerialName("season")
    var seasonContentDataResponse: SeriesM11DataResponse.SeriesContentM11DataResponse? = null
): ISeasonDataResponse {
    /**
     * Returns the list itself, typed as the interface. It is empty when the content key is absent.
     */
    override fun getterContents(): List<IContentDataResponse> {
        return this.content
    }

    /**
     * Null when hasNextPage was missing or null in the payload, so callers must handle null apart
     * from false.
     */
    override fun getterHasNextPage(): Boolean? {
        return this.hasNextPage
    }

    /**
     * Yields null when the season object is absent; conversion is redone on each call, nothing is
     * cached.
     */
    override fun getterSeasonContent(): ContentModelLegacy? {
        return this.seasonContentDataResponse?.toContentLegacy()
    }

    /**
     * Unlike getterSeasonContent, a missing season becomes a default ContentModelLegacy instead of
     * null; items is a mutable list rebuilt on every call.
     */
    override fun toEpisodes(): Episodes =
        Episodes(
            parent = this.seasonContentDataResponse?.toContentLegacy() ?: ContentModelLegacy(),
            items = this.content.map { it.toContentModelLegacy() }.toMutableList()
        )
}
