/*
 * Declares the channel data contract. Every method returns a Flow of Either, with the result list
 * on the left and an ErrorNetwork on the right, so callers branch on the Either to handle
 * failures.
 */
package ar.com.valrorel.core.channels.domain

import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.channels.domain.models.ChannelContentItem
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.channels.domain.models.EPGChannel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

/** The channel line-up and each channel's schedule between two times (epoch milliseconds). */
interface IChannelsRepository {
    /**
     * The showAdultContent flag is passed as is; what the implementation does with it is up to the
     * implementation.
     */
    fun getChannels(showAdultContent: Boolean): Flow<Either<List<ChannelModel>, ErrorNetwork>>
    fun getEpgChannels(showAdultContent: Boolean, isM11: Boolean): Flow<Either<List<EPGChannel>, ErrorNetwork>>
    /**
     * The returned list is the channel's schedule between dateFrom and dateTo. withDuration is the
     * only parameter this method has that getParsedChannelsContent lacks.
     */
    fun getChannelContent(
        channelId: String,
        size: Int,
        dateFrom: Long,
        dateTo: Long,
        withDuration: Boolean
    ): Flow<Either<List<ChannelContent>, ErrorNetwork>>
    /**
     * Takes the same id, size and time window as getChannelContent, but yields ChannelContentItem
     * entries instead of ChannelContent.
     */
    fun getParsedChannelsContent(
        channelId: String,
        size: Int,
        dateFrom: Long,
        dateTo: Long
    ): Flow<Either<List<ChannelContentItem>, ErrorNetwork>>
}
