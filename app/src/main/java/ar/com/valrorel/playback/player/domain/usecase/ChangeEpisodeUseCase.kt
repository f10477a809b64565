/*
 * Keeps the episodes on either side of the one now playing, so a player can ask whether a
 * neighbour exists and switch to it. loadContent fetches the series' seasons and the current
 * season's episodes on an IO coroutine, then fills nextEpisode and prevEpisode. invoke and
 * hasNextEpisode only read those two flows. Because loadContent returns before its work finishes,
 * they reflect the last completed load.
 */
package ar.com.valrorel.playback.player.domain.usecase

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.entity.Season
import ar.com.valrorel.episodes.domain.IEpisodeAndSeasonRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChangeEpisodeUseCase(private val iEpisodeAndSeasonRepository: IEpisodeAndSeasonRepository) {

  /**
   * The series id paired with its seasons, so replaying within one series skips the season
   * request.
   */
  private var cachedSeasons = Pair("", listOf<Season>())
  private val prevEpisode = MutableStateFlow(Episode.create(ContentModelLegacy()))
  private val nextEpisode = MutableStateFlow(Episode.create(ContentModelLegacy()))

  fun loadContent(content: ContentModelLegacy) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        if (cachedSeasons.first != content.seriesId) {
          val flow =
            iEpisodeAndSeasonRepository.getEpisodes(content.seriesId, content.seriesUri)
          val result = flow.first()
          // An empty season list leaves the cache and both neighbours as they were.
          if (result.isEmpty()) return@launch
          cachedSeasons = Pair(content.seriesId, result)
        }
        val seasonFlow = iEpisodeAndSeasonRepository
          .getSeasonEpisodes(content.seasonId, getChildren(content.seasonId))
        val seasonEpisodes = seasonFlow.first()
        // This is -1 when no episode number matches, which sends changeEpisode straight to the
        // adjacent season.
        val activeEpisode = seasonEpisodes.indexOfFirst { it.episodeNumber == content.episodeNumber }

        nextEpisode.value = changeEpisode(
          seasonEpisodes, activeEpisode, content.seasonNumber, ChangeEpisode.NEXT.index
        )
        prevEpisode.value = changeEpisode(
          seasonEpisodes, activeEpisode, content.seasonNumber, ChangeEpisode.PREVIOUS.index
        )
      } catch (exc: Exception) {
        println("Error in request season $exc")
      }
    }
  }

  operator fun invoke(
    change: ChangeEpisode,
    setNewContent: (ContentModelLegacy) -> Unit
  ) =
    when (change) {
      ChangeEpisode.PREVIOUS -> loadContent(prevEpisode.value, setNewContent)
      ChangeEpisode.NEXT -> loadContent(nextEpisode.value, setNewContent)
    }

  private fun loadContent(
    episode: Episode,
    setNewContent: (ContentModelLegacy) -> Unit
  ) {
    // Without both ids there is no neighbour, so the callback is not called.
    if (episode.resourceId.isEmpty() || episode.contentType.isEmpty()) return
    setNewContent(Episode.toContentModelLegacy(episode))
  }

  /**
   * Answers for either direction; a neighbour counts only when both its resourceId and contentType
   * are non-empty.
   */
  fun hasNextEpisode(change: ChangeEpisode): Boolean =
    when (change) {
      ChangeEpisode.PREVIOUS -> (prevEpisode.value.resourceId.isNotEmpty()
          && prevEpisode.value.contentType.isNotEmpty())

      ChangeEpisode.NEXT -> (nextEpisode.value.resourceId.isNotEmpty()
          && nextEpisode.value.contentType.isNotEmpty())
    }

  private suspend fun changeEpisode(
    currentSeason: List<Episode>,
    currentIndex: Int,
    seasonNumber: Int,
    index: Int
  ): Episode {
    // With 3 episodes at positions 0–2 and currentIndex 2, NEXT asks for position 3, gets null and
    // moves on to the next season.
    if (currentIndex != -1 && currentSeason.getOrNull(currentIndex + index) != null) {
      return currentSeason.getOrNull(currentIndex + index) as Episode
    }
    // Outside the current season: look up the adjacent season by number, else by position
    var season = cachedSeasons.second.firstOrNull { it.seasonNumber == seasonNumber + index }
    if (season == null) {
      // With seasons 1 and 3 cached, NEXT from season 1 finds no season 2 and takes position 0+1,
      // which is season 3.
      val indexSeason = cachedSeasons.second.indexOfFirst { it.seasonNumber == seasonNumber }
      season = cachedSeasons.second.getOrNull(indexSeason + index)
    }

    val seasonEpisodes =
      season?.let {
        iEpisodeAndSeasonRepository.getSeasonEpisodes(it.id, getChildren(it.id)).first()
      }
    // Going forward lands on the new season's first episode; going back lands on its last one.
    val episode = if (index > 0) seasonEpisodes?.firstOrNull() else seasonEpisodes?.lastOrNull()
    return episode ?: Episode.create(ContentModelLegacy())
  }

  private fun getChildren(seasonId: String): String = "/api/content/list/vod_season/$seasonId"

}
