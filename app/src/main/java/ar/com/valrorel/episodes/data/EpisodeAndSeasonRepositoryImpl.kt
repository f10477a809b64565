/*
 * Turns the content repository's episode data into season lists, legacy content models or episode
 * lists, each returned as a flow that runs on the IO dispatcher. getEpisodes and
 * getEpisodesContentModel share the lastSeason cache, so a result loaded by one serves the other
 * for the same id; getSeasonEpisodes uses lastEpisode. A null response, a failed result or any
 * exception ends in an empty list.
 */
package ar.com.valrorel.episodes.data

import ar.com.valrorel.core.content.domain.models.DetailSeries
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.ContentRepository
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.entity.Season
import ar.com.valrorel.episodes.domain.IEpisodeAndSeasonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EpisodeAndSeasonRepositoryImpl(
    private val contentRepository: ContentRepository,
) : IEpisodeAndSeasonRepository {

    // Last loaded result, keyed by the requested id, reused on a repeated request
    private var lastEpisode: Pair<String, List<Episode>> = Pair("", emptyList())
    private var lastSeason: Pair<String, DetailSeries> = Pair("", DetailSeries())
    /**
     * Only the first value of the repository flow is used. The cache is keyed by id alone, so a
     * repeated id with a different uri is answered from lastSeason without a new call.
     */
    override fun getEpisodes(id: String, uri: String): Flow<List<Season>> = flow {
        if (lastSeason.first == id) {
            emit(getSeasonFromEpisodes(lastSeason.second))
        } else {
            val response = contentRepository.getEpisodes(id, uri).firstOrNull()
            // A null response emits an empty list, and the ?. call on the next line then does
            // nothing.
            if (response == null) emit(listOf())
            response?.suspendFold(
                success = {
                    lastSeason = Pair(id, it)
                    emit(getSeasonFromEpisodes(it))
                },
                fail = { emit(listOf()) }
            )
        }
    }.flowOn(Dispatchers.IO).catch { emit(listOf()) }

    /**
     * Maps every season item in order, and only the item whose id equals the loaded episodes'
     * parent id gets the episodes, built from that parent; for seasons A, B, C with parent B the
     * result is A empty, B with episodes, C empty.
     */
    private fun getSeasonFromEpisodes(detailSeries: DetailSeries): List<Season> {
        return detailSeries.seasons.items.map { season ->
            if (season.id == detailSeries.episodes.parent.id) {
                Season.create(
                    detailSeries.episodes.parent,
                    episodes = detailSeries.episodes.items.map { episode -> Episode.create(episode) }
                )
            } else Season.create(season, emptyList())

        }
    }

    override fun getEpisodesContentModel(id: String, uri: String): Flow<List<ContentModelLegacy>> =
        flow {
            if (lastSeason.first == id) {
                emit(getContentFromEpisodes(lastSeason.second))
            } else {
                val response = contentRepository.getEpisodes(id, uri).firstOrNull()
                if (response != null) {
                    response.suspendFold(
                        success = {
                            lastSeason = Pair(id, it)
                            emit(getContentFromEpisodes(it))
                        },
                        fail = {
                            emit(listOf())
                        }
                    )
                } else {
                    emit(listOf())
                }
            }
        }.flowOn(Dispatchers.IO).catch { emit(listOf()) }

    /**
     * Yields the loaded episodes when some season id matches their parent id and the episode list
     * is not empty; otherwise, including when no season matches, it yields an empty list.
     */
    private fun getContentFromEpisodes(detailSeries: DetailSeries): List<ContentModelLegacy> {
        return detailSeries.seasons.items.map { season ->
            if (season.id == detailSeries.episodes.parent.id) detailSeries.episodes.items.toList()
            else listOf()
        }.firstOrNull { it.isNotEmpty() } ?: listOf()
    }

    /**
     * Cached in lastEpisode by seasonId alone, so a repeated seasonId with different children
     * reuses the earlier list.
     */
    override fun getSeasonEpisodes(seasonId: String, children: String): Flow<List<Episode>> = flow {
        if (lastEpisode.first == seasonId) {
            emit(lastEpisode.second)
        } else {
            val response = contentRepository.getSeasonEpisodes(seasonId, children, true)
                .firstOrNull()
            if (response != null) {
                response.suspendFold(
                    success = { season ->
                        val list = season.episodes.items.map {
                            // Each episode is copied with the parent season's images in place of
                            // its own before it is converted.
                            Episode.create(
                                it.copy(images = season.episodes.parent.images),
                            )
                        }
                        lastEpisode = Pair(seasonId, list)
                        emit(list)
                    },
                    fail = {
                        emit(listOf())
                    }
                )
            } else {
                emit(listOf())
            }
        }
    }.flowOn(Dispatchers.IO).catch { emit(listOf()) }
}
