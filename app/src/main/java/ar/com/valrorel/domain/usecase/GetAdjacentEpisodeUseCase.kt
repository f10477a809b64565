package ar.com.valrorel.domain.usecase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.domain.entity.Episode
import kotlinx.coroutines.flow.firstOrNull

/**
 * The episodes before and after one of a season, from the season's episode list (its address, or
 * else the season list address given); null where there is none or the list can't be had.
 */
class GetAdjacentEpisodeUseCase(private val repository: IContentRepository) {
    suspend operator fun invoke(
        seriesId: String,
        seasonId: String,
        episodeNumber: Int,
        seasonNumber: Int,
        seasonUri: String,
        seasonListUri: String
    ): Pair<Episode?, Episode?> {
        val result = repository.getSingleSeasonWithEpisodes(seasonUri.ifEmpty { seasonListUri }).firstOrNull()
        val episodes = (result as? Either.Success)?.value?.items
            ?.filter { it.seriesId.isEmpty() || seriesId.isEmpty() || it.seriesId == seriesId }
            ?.filter { it.seasonNumber == 0 || it.seasonNumber == seasonNumber }
            ?.sortedBy { it.episodeNumber }
            ?: return Pair(null, null)
        val index = episodes.indexOfFirst { it.episodeNumber == episodeNumber }
        if (index < 0) return Pair(null, null)
        val previous = episodes.getOrNull(index - 1)?.let { Episode.create(it.copy(seasonId = it.seasonId.ifEmpty { seasonId })) }
        val next = episodes.getOrNull(index + 1)?.let { Episode.create(it.copy(seasonId = it.seasonId.ifEmpty { seasonId })) }
        return Pair(previous, next)
    }
}
