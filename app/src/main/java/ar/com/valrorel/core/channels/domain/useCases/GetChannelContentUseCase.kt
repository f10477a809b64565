/*
 * Fetches one channel's content for a time range and turns each successful result into a JSON
 * string, so callers receive text rather than model objects. invoke hands the cold flow from
 * getChannelContent to a FlowWrapper bound to a new main-thread scope, whose SupervisorJob keeps
 * one child's failure from cancelling its siblings. Failures pass through untouched.
 */
package ar.com.valrorel.core.channels.domain.useCases

import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

private const val ONE_CONTENT_CHANNEL = 1

class GetChannelContentUseCase(private val iChannelsRepository: IChannelsRepository) {

    operator fun invoke(
        channelId: String,
        dateFrom: Long,
        dateTo: Long
    ): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getChannelContent(channelId, dateFrom, dateTo)
        )
    }

    private fun getChannelContent(
        channelId: String,
        dateFrom: Long,
        dateTo: Long
    ): Flow<Either<String, ErrorNetwork>> {
        // This runs when invoke is called, not when the flow is collected, so a new request id is
        // stored before the repository flow is even built. Each invocation overwrites the id
        // stored by the one before.
        Settings().apply {
            putString("x-request-id", buildXRequestID())
        }
        return iChannelsRepository.getChannelContent(
            channelId,
            ONE_CONTENT_CHANNEL,
            dateFrom,
            dateTo,
            true
        ).let { data ->
            flow {
                data.collect { value ->
                    when (value) {
                        is Either.Success -> {
                            // The repository's list of ChannelContent is wrapped in one more list,
                            // which is why the serializer is nested twice. Two items come out as
                            // [[{...},{...}]], not as a flat array.
                            val response = listOf(value.value)
                            val json = Json.encodeToJsonElement(
                                ListSerializer(ListSerializer(ChannelContent.serializer())),
                                response
                            ).toString()
                            emit(Either.Success(json))
                        }
                        is Either.Fail -> {
                            // Failures are re-emitted unchanged, so callers see the repository's
                            // own ErrorNetwork.
                            emit(value)
                        }
                    }
                }
            }
        }
    }

}
