/*
 * Fetches parsed content for several channels over one date range and merges it into a single
 * result flow. The public invoke delegates to getChannelsContent, which sets a request id once
 * when the flow is built. On collection, it queries the repository channel by channel,
 * concatenates the successful lists, and reports the last recorded failure only when nothing was
 * collected.
 */
package ar.com.valrorel.core.channels.domain.useCases

import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelContentItem
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetParsedChannelsContentUseCase(
    private val iChannelsRepository: IChannelsRepository,
    private val commonData: ICommonDataRepository
) {

    operator fun invoke(
        channelsIds: List<String>, dateFrom: Long, dateTo: Long
    ): Flow<Either<List<ChannelContentItem>, ErrorNetwork?>> =
        getChannelsContent(
            channelsIds = channelsIds, dateFrom = dateFrom, dateTo = dateTo
        )


    private fun getChannelsContent(channelsIds: List<String>, dateFrom: Long, dateTo: Long): Flow<Either<List<ChannelContentItem>, ErrorNetwork?>> {
        // Runs when the flow is created, not on each collection.
        commonData.setXRequestId()
        // Holds the failure of the most recent failed channel and is shared by every collection of
        // the returned flow.
        var error: ErrorNetwork? = null
        return flow {
            // Channels are requested one after another, each capped at 1000 items, and only the
            // first emission is used; a channel that emits nothing maps to null and contributes no
            // items.
            val results = channelsIds.map { id ->
                iChannelsRepository
                    .getParsedChannelsContent(
                        channelId = id,
                        size = 1000,
                        dateFrom = dateFrom,
                        dateTo = dateTo,
                    )
                    .firstOrNull()
                    ?.suspendFold(
                        success = { Either.Success(it) },
                        fail = {
                            error = it
                            Either.Fail(it)
                        },
                    )
            }
            val result = mutableListOf<ChannelContentItem>()
            results.forEach {
                result.addAll(if (it is Either.Success) it.value else emptyList())
            }

            // Any content wins: if one of three channels returns items, the other two failures are
            // dropped. Empty successes with no failure emit Fail(null).
            if (result.isNotEmpty()) {
                emit(Either.Success(result))
            } else {
                emit(Either.Fail(error))
            }
        }.catch {
            // Exceptions thrown while fetching become a failure carrying no error.
            emit(Either.Fail(null))
        }
    }
}
