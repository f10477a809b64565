/*
 * Fetches program content for several channels in parallel and returns it as one JSON string.
 * invoke builds a Main-dispatcher scope and hands it, with the flow from getChannelContent, to
 * FlowWrapper. getChannelContent stores a new x-request-id, requests every channel at once, waits
 * for all of them and merges the results. A local errorNetwork variable carries the last failure
 * into every fail emission.
 */
package ar.com.valrorel.core.channels.domain.useCases

import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.russhwolf.settings.Settings
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class GetBulkChannelsContentUseCase(
    private val iChannelsRepository: IChannelsRepository
) {

    operator fun invoke(channelsIds: List<String>, dateFrom: Long, dateTo: Long): FlowWrapper<Either<String, ErrorNetwork?>> {

        val supervisedJob = SupervisorJob()
        // SupervisorJob keeps one failed child of this scope from cancelling its siblings.
        val mainScope = CoroutineScope(supervisedJob + Dispatchers.Main)

        return FlowWrapper(mainScope, getChannelContent(channelsIds, dateFrom, dateTo))
    }

    private fun getChannelContent(channelsIds: List<String>, dateFrom: Long, dateTo: Long): Flow<Either<String, ErrorNetwork?>> {

        // Runs when the flow is built, not when it is collected.
        Settings().putString("x-request-id", buildXRequestID())

        // Last error reported by any channel request, shared with the catch handler
        var errorNetwork: ErrorNetwork? = null

        return flow {

            // coroutineScope waits for every async request; if one throws, the others are
            // cancelled and the exception reaches catch.
            val response = coroutineScope {
                channelsIds.map {
                    async {
                        val content = iChannelsRepository.getChannelContent(
                            channelId = it,
                            size = 1000,
                            dateFrom = dateFrom,
                            dateTo = dateTo,
                            withDuration = false
                        ).firstOrNull()

                        // content is null when the repository flow emits nothing; a failure also
                        // records its error for the fail emissions.
                        content?.suspendFold(
                            success = {
                                Either.success(it)
                            },
                            fail = {
                                errorNetwork = it
                                Either.fail(it)
                            }
                        )
                    }
                }.awaitAll()
            }

            if (response.isNotEmpty()) {

                // Failed or null results become empty lists, so each position still matches
                // channelsIds.
                val mapped = response.map {
                    it?.fold(
                        success = { channelContentList ->
                            channelContentList
                        },
                        fail = {
                            listOf<ChannelContent>()
                        }
                    ) ?: listOf<ChannelContent>()
                }

                // Three channels with two failures and one success still emit JSON, holding two
                // empty lists; null results do not count as failures.
                if (mapped.isNotEmpty() && !response.all { it?.fold(success = { false }, fail = { true }) == true }) {

                    emit(
                        Either.Success(
                            Json.encodeToJsonElement(
                                ListSerializer(
                                    ListSerializer(ChannelContent.serializer())
                                ),
                                mapped
                            ).toString()
                        )
                    )

                } else {
                    emit(Either.Fail(errorNetwork))
                }

            } else {
                // Reached when channelsIds is empty; errorNetwork is then null.
                emit(Either.Fail(errorNetwork))
            }


        }.catch {
            // Any exception emits the last recorded error, or null if none was recorded.
            emit(Either.Fail(errorNetwork))
        }
    }
}
