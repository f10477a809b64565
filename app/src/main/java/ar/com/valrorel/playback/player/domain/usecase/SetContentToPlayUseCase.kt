/*
 * Works out what the player should show next and publishes it through setCurrentContentUseCase,
 * either from a model already in hand or from ids and a content type string. The suspend entry
 * point tests the content type against a chain of predicates and runs only the first branch that
 * matches: record, catch-up, channel restart, live channel, episode, series, movie, then trailer.
 * Channel branches query channel content over a time window and fill empty season fields. Other
 * branches fetch a content model or seasons and may clear the bookmark. If no branch matches, or a
 * lookup yields its second fold branch, nothing is published.
 */
package ar.com.valrorel.playback.player.domain.usecase

import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.useCases.SetCurrentContentUseCase
import ar.com.valrorel.domain.usecase.GetChannelContentUseCase
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.domain.usecase.GetImagesUseCase
import ar.com.valrorel.domain.usecase.GetRecordingDataUseCase
import ar.com.valrorel.domain.usecase.GetSeasonsUseCase
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.firstOrNull

class SetContentToPlayUseCase(
    private val setCurrentContentUseCase: SetCurrentContentUseCase,
    private val getContentModelUseCase: GetContentModelUseCase,
    private val getChannelContentUseCase: GetChannelContentUseCase,
    private val getSeasonsUseCase: GetSeasonsUseCase,
    private val getRecordingDataUseCase: GetRecordingDataUseCase,
    private val getImagesUseCase: GetImagesUseCase
) {


    /**
     * The state is derived from the model itself, so the caller only has to pass the model.
     */
    operator fun invoke(contentModelLegacy: ContentModelLegacy) {
        val contentType = getContentType(contentModelLegacy)
        setCurrentContentUseCase(contentModelLegacy, contentType)
    }

    suspend operator fun invoke(
        channelId: String,
        contentId: String,
        serieId: String,
        uri: String,
        contentType: String,
        startTime: Long,
        endTime: Long,
        isRestart: Boolean,
        shouldRestartEpisode: Boolean = false
    ) {
        // A record is not fetched: a bare model with only id, type and parentType "SEASON" is
        // built and published.
        if (isContentRecord(contentType)) {
            val contentModelLegacy = ContentModelLegacy(id = contentId, type = contentType, parentType = "SEASON")
            setCurrentContentUseCase(contentModelLegacy, getContentType(contentModelLegacy))
        }else if (isContentCatchUp(contentType, endTime)) {
            // For startTime 1000 and endTime 5000, midTime is 3000 and the query window runs to
            // 5000 + 120000 = 125000.
            val midTime = (startTime + endTime) / 2
            // collect publishes once per emitted state and suspends until the flow completes. An
            // empty seasonId becomes seriesId plus "x0", so seriesId "123" gives "123x0" and
            // seasonUri "/api/content/item/season/123x0". The URI is built from the same fallback
            // because copy arguments read the original seasonId.
            getChannelContentUseCase(channelId, midTime, endTime + TWO_MINUTES).collect { state ->
                state.fold({ contentModelLegacy ->
                    contentModelLegacy.copy(
                        seasonId = contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" },
                        seasonUri = contentModelLegacy.seasonUri.ifEmpty { "/api/content/item/season/${contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" }}" },
                            isCatchUp = true
                        ).apply {
                        // apply hands the copy itself, not the original, to the publisher.
                        setCurrentContentUseCase(this, CurrentContent.State.CatchUp)
                    }
                },{ })
            }
        } else if (isContentChannelRestart(contentType, isRestart)) {
            // The window is one to two minutes ahead of now, in epoch milliseconds. Now = T gives
            // [T+60000, T+120000].
            val fromTime = Date().time + ONE_MINUTE
            val toTime = Date().time + TWO_MINUTES
            getChannelContentUseCase(channelId, fromTime, toTime).collect { state ->
                state.fold({ contentModelLegacy ->
                    contentModelLegacy.copy(
                        isCatchUp = false,
                        seasonId = contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" },
                        seasonUri = contentModelLegacy.seasonUri.ifEmpty { "/api/content/item/season/${contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" }}" },
                        restart = isRestart,
                    ).apply {
                        // Unlike the catch-up branch, this copy carries the restart flag and is
                        // published as Live.
                        setCurrentContentUseCase(this, CurrentContent.State.Live)
                    }
                },{ })
            }
        } else if (isContentChannel(contentType)) {
            // The window covers only the next second from now, and the result is published as
            // LiveNow.
            val fromTime = Date().time
            val toTime = Date().time + ONE_SECOND
            getChannelContentUseCase(
                channelId,
                fromTime,
                toTime
            ).collect { state ->
                state.fold({ contentModelLegacy ->
                    contentModelLegacy.copy(
                        isCatchUp = false,
                        seasonId = contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" },
                        seasonUri = contentModelLegacy.seasonUri.ifEmpty { "/api/content/item/season/${contentModelLegacy.seasonId.ifEmpty { "${contentModelLegacy.seriesId}x0" }}" },
                    ).apply {
                        setCurrentContentUseCase(this, CurrentContent.State.LiveNow)
                    }
                },{ })
            }
        } else if (isContentEpisode(contentType, serieId)) {
            // firstOrNull takes only the first emission. An empty flow yields null, so nothing is
            // published.
            getContentModelUseCase(
                contentId,
                "VOD".lowercase(Locale.getDefault()),
                uri
            ).firstOrNull()?.fold({ contentModelLegacy ->
                // Every image of an episode gets the url chosen for that episode
                val newEpisodes = contentModelLegacy.episodes.map { episode ->
                    val url = getImagesUseCase(episode)
                    episode.copy(
                        images = episode.images.map { image -> image.copy(url = url) }
                    )
                }.toMutableList()
                // bookmarkPosition is reset below as a property assignment on this copy, after it
                // is built.
                val newContentModelLegacy = contentModelLegacy.copy(
                    episodes = newEpisodes
                )
                // Force the content to start from the beginning when shouldRestartEpisode is set.
                if (shouldRestartEpisode) newContentModelLegacy.bookmarkPosition = 0
                setCurrentContentUseCase(newContentModelLegacy, getContentType(newContentModelLegacy))
            },{ })
        } else if (isContentSerie(contentType)) {
            // The series branch looks up by serieId alone, so contentId and uri play no part here.
            getSeasonsUseCase(serieId).firstOrNull()?.suspendFold({ detailSeries ->
                // Store episodes and seasons
                val newEpisodes = detailSeries.episodes.items.map { episode ->
                    val url = getImagesUseCase(episode)
                    episode.copy(images = episode.images.map { image ->
                        image.copy(url = url)
                    }
                    )
                }.toMutableList()
                // The published model is the series' episode, with the parent, the rewritten
                // episodes and the seasons list attached.
                detailSeries.episode.copy(
                    parent = detailSeries.episodes.parent,
                    episodes = newEpisodes,
                    seasons = detailSeries.seasons.items.toMutableList()
                ).apply {
                    // Force the content to start from the beginning when shouldRestartEpisode is set.
                    if (shouldRestartEpisode) bookmarkPosition = 0
                    setCurrentContentUseCase(this, getContentType(this))
                }
            },{ })
        } else if (isContentMovie(contentType)) {
            // Here the bookmark is reset on the fetched object itself, not on a copy.
            getContentModelUseCase(
                contentId,
                "VOD".lowercase(Locale.getDefault()),
                uri
            ).firstOrNull()?.fold({
                // Force the content to start from the beginning when shouldRestartEpisode is set.
                if (shouldRestartEpisode) it.bookmarkPosition = 0
                setCurrentContentUseCase(it, getContentType(it))
            }, { })
        } else if (isContentTrailer(contentType)) {
            // Trailers never have their bookmark reset, whatever shouldRestartEpisode is.
            getContentModelUseCase(
                contentId,
                "TRAILER".lowercase(Locale.getDefault()),
                uri
            ).firstOrNull()?.fold({
                setCurrentContentUseCase(it, getContentType(it))
            },{ })
        }

    }

    /**
     * The constants are Int milliseconds: 60000, 120000 and 1000. Adding them to Long times
     * promotes them to Long.
     */
    companion object {
        private const val ONE_MINUTE = 60 * 1000
        private const val TWO_MINUTES = 2 * ONE_MINUTE
        private const val ONE_SECOND = 1 * 1000
    }

}
