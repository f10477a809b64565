/*
 * Gson model of a season payload: one episode plus its episode list. mapToSeasonEntity turns it
 * into the domain SeasonEntity, reusing the series Episodes mapper for the list.
 */
package ar.com.valrorel.data.response

import ar.com.valrorel.domain.entity.SeasonEntity
import ar.com.valrorel.torefactor.ContentModel
import com.google.gson.annotations.SerializedName

data class SeasonResponse(
    @SerializedName("episode")
    val episode: ContentModel = ContentModel(),
    @SerializedName("episodes")
    val episodes: SerieResponse.Episodes = SerieResponse.Episodes()
) {
    fun mapToSeasonEntity() = SeasonEntity(
        episode = episode,
        episodes = episodes.mapToEpisodesEntity()
    )
}
