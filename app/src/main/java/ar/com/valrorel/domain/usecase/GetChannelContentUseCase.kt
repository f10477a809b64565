/*
 * Fetches a channel's schedule for a time window and turns its first programme into a legacy
 * content model. The repository's own Either is translated into Arrow's Either. A failure passes
 * through as Left, and an empty schedule becomes a Left ErrorNetwork naming the channel.
 */
package ar.com.valrorel.domain.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The programme a channel airs between two times (epoch ms): the first of its schedule there. */
class GetChannelContentUseCase(private val repository: IChannelsRepository) {
    /**
     * Each emission of the repository's flow is mapped on its own, so a repository that emits
     * several times yields several results. Any programmes after the first in a successful list
     * are dropped.
     */
    operator fun invoke(channelId: String, dateFrom: Long, dateTo: Long): Flow<Either<ErrorNetwork, ContentModelLegacy>> =
        repository.getChannelContent(channelId, 1, dateFrom, dateTo, true).map { result ->
            when (result) {
                is ar.com.valrorel.core.common.utils.Either.Fail -> result.value.left()
                is ar.com.valrorel.core.common.utils.Either.Success ->
                    result.value.firstOrNull()?.toContentModelLegacy(channelId)?.right()
                        ?: ErrorNetwork(error = "no programme on channel $channelId").left()
            }
        }

    /**
     * Copies the programme's fields. A programme with an empty channel id takes the requested one,
     * so the model carries the caller's channel when the schedule gives none.
     */
    private fun ChannelContent.toContentModelLegacy(channelId: String) = ContentModelLegacy(
        id = id,
        programId = programId,
        uri = uri,
        title = title,
        type = type,
        channelId = this.channelId.ifEmpty { channelId },
        startTime = startTime,
        endTime = endTime,
        duration = duration,
        description = description,
        seriesId = seriesId,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        episodeTitle = episodeTitle,
        parentalLevel = parentalLevel,
        contentType = contentType,
        genre = genre,
    )
}
