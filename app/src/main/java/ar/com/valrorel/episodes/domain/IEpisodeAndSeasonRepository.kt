package ar.com.valrorel.episodes.domain

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.entity.Season
import kotlinx.coroutines.flow.Flow

/** A series' seasons and a season's episodes, as the player's episode change reads them. */
interface IEpisodeAndSeasonRepository {
    /** The seasons of the series with this id, at its address. */
    fun getEpisodes(id: String, uri: String): Flow<List<Season>>

    /** The episodes the series' listing holds, as contents. */
    fun getEpisodesContentModel(id: String, uri: String): Flow<List<ContentModelLegacy>>

    /** The episodes of the season with this id, listed at children. */
    fun getSeasonEpisodes(seasonId: String, children: String): Flow<List<Episode>>
}
