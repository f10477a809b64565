/*
 * Builds the cast controls' content entity from either a full catalogue item or an episode. The
 * catalogue path classifies the item through ContentTypeUseCase and fills in channel data, times
 * and the restart flag. The episode path is always classed as a series and carries only series
 * data. Both keep the raw type and content type as a pair, and GetCastPayloadUseCase sends the
 * first element as the type.
 */
package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.entity.CastContentEntity
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.torefactor.ContentModel
import ar.com.valrorel.torefactor.isPresent

/** The cast controls' view of a catalogue item or of an episode. */
class GetCastContentUseCase(private val contentTypeUseCase: ContentTypeUseCase) {

    /**
     * Live-now is passed when the item is flagged live or isPresent holds for it, and a restarted
     * programme is passed as live. The duration prefers duration and falls back to runtime when
     * duration is zero or negative, so duration 0 with runtime 5400 gives 5400.
     */
    operator fun invoke(content: ContentModel): CastContentEntity = CastContentEntity(
        id = content.id,
        type = Pair(content.type, content.contentType),
        title = content.title,
        genre = content.genre,
        uri = content.uri,
        images = CastContentEntity.CastImages(imgUrlCover = content.imgCoverUrl),
        contentType = contentTypeUseCase(
            channelId = content.channelId,
            seriesId = content.seriesId,
            isLiveNow = content.isLive || isPresent(content),
            isLive = content.isRestartedTv,
            contentType = content.contentType
        ),
        contentDurationSeconds = if (content.duration > 0) content.duration else content.runtime,
        channelData = CastContentEntity.ChannelData(content.channelId, content.channel.title, content.channel.number),
        seriesData = CastContentEntity.SeriesData(
            seriesId = content.seriesId,
            seasonId = content.seasonId,
            seasonUri = content.seasonUri,
            seasonNumber = content.seasonNumber,
            episodeNumber = content.episodeNumber,
            episodeTitle = content.episodeTitle
        ),
        bookmarkPosition = content.bookmarkPosition,
        jumpPoints = content.jumpPoints,
        startTime = content.startTime,
        endTime = content.endTime,
        isRestart = content.isRestartedTv
    )

    /**
     * Classed as SERIES whatever the episode holds, with runtime as its duration. Channel data,
     * images, start and end times and the restart flag are left at the entity's defaults.
     */
    operator fun invoke(episode: Episode): CastContentEntity = CastContentEntity(
        id = episode.id,
        type = Pair(episode.type, episode.contentType),
        title = episode.title,
        genre = episode.genre,
        uri = episode.uri,
        contentType = ContentType.SERIES,
        contentDurationSeconds = episode.runtime,
        seriesData = CastContentEntity.SeriesData(
            seriesId = episode.seriesId,
            seasonId = episode.seasonId,
            seasonUri = episode.seasonUri,
            seasonNumber = episode.seasonNumber,
            episodeNumber = episode.episodeNumber,
            episodeTitle = episode.episodeTitle
        ),
        bookmarkPosition = episode.bookmarkPosition,
        jumpPoints = episode.jumpPoints
    )
}
