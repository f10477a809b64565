package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.entity.ContentType

/**
 * The kind of a content from what is known of it: a trailer or a recording by its catalogue
 * contentType; a channel's programme on air (LIVE_NOW), moved off the live edge (LIVE) or past
 * (CATCH_UP); an episode (SERIES) or else a movie.
 */
class ContentTypeUseCase {
    operator fun invoke(
        channelId: String,
        seriesId: String,
        isLiveNow: Boolean,
        isLive: Boolean,
        contentType: String
    ): ContentType = when {
        contentType.contains("trailer", ignoreCase = true) -> ContentType.TRAILER
        contentType.contains("recording", ignoreCase = true) || contentType.contains("npvr", ignoreCase = true) -> ContentType.RECORDING
        channelId.isNotEmpty() && isLive -> ContentType.LIVE
        channelId.isNotEmpty() && isLiveNow -> ContentType.LIVE_NOW
        channelId.isNotEmpty() -> ContentType.CATCH_UP
        seriesId.isNotEmpty() -> ContentType.SERIES
        else -> ContentType.MOVIE
    }
}
