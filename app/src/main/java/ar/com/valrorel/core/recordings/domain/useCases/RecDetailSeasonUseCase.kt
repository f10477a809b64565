/*
 * Looks up one season recording by its content id and returns it as a JSON string inside a flow
 * that emits once. The invoke path stores a fresh request id in settings, then getSeasonRecordings
 * takes the repository's first list of recordings and picks the SEASON_RECORDING whose contentId
 * matches. It passes that item to buildRecordingList, which fetches its content item and builds
 * the episode entries, either from the item's own contents (M11) or by fetching each episode
 * separately. The result is flattened into a RecDetailSeasonModel, with absent fields set to empty
 * values, and encoded with kotlinx Json.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.data.mappers.toRecordingSingle
import ar.com.valrorel.core.recordings.data.mappers.toRecordingsEpisode
import ar.com.valrorel.core.recordings.data.mappers.toRecordingsEpisodeM11
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.RecDetailSeasonModel
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.Recordings
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class RecDetailSeasonUseCase(
    private val iRecordingsRepository: IRecordingsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) {

    /**
     * Each call creates its own CoroutineScope on the main dispatcher. The flow builder is cold,
     * so nothing below runs until the flow is collected.
     */
    operator fun invoke(seasonId: String): FlowWrapper<Either<String, ErrorNetwork>?> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {

                val requestID = buildXRequestID()
                // The request id is written under the x-request-id key before the recordings
                // lookup starts.
                val settings = Settings()
                settings.putString("x-request-id", requestID)

                emit(getSeasonRecordings(seasonId = seasonId))
            }
        )
    }

    private suspend fun getSeasonRecordings(seasonId: String): Either<String, ErrorNetwork>? {
        // Only the first emission of the repository flow is read. If that flow completes without
        // emitting, the result is null rather than an Either.
        return iRecordingsRepository.getAllRecordings().firstOrNull()?.carryOn { recordings ->

            val response = recordings.filter {
                it.contentType == "SEASON_RECORDING"
            }

            // If no season matches, recordingItem is null and buildRecordingList still runs with
            // an empty uri.
            val recordingItem = response.firstOrNull { it.contentId == seasonId }

            val seasonRecordings = buildRecordingList(recordingItem)

            // When no season is built, every field falls back through orEmpty, so the JSON still
            // has all keys, with empty strings and an empty recordings list.
            val seasonJson = Json.encodeToJsonElement(
                RecDetailSeasonModel(
                    contentId = seasonRecordings?.contentId.orEmpty(),
                    contentType = seasonRecordings?.contentType.orEmpty(),
                    recordings = seasonRecordings?.recordings.orEmpty(),
                    seriesId = seasonRecordings?.seriesId.orEmpty(),
                    title = seasonRecordings?.title.orEmpty(),
                    uri = seasonRecordings?.uri.orEmpty(),
                    seasonId = seasonRecordings?.seasonId.orEmpty(),
                    seasonNumber = seasonRecordings?.seasonNumber.orEmpty()
                )
            ).toString()

            Either.Success.invoke(seasonJson)
        }
    }

    private suspend fun buildRecordingList(recording: RecordingItemShort?): Recordings? {
        // The fail branch of suspendFold maps a failed fetch to null, which the caller turns into
        // an all-empty model.
        return iRecordingsRepository.getRecordingContentItem(uri = recording?.uri.orEmpty())
            .firstOrNull()?.suspendFold(
                success = { recordingContentItem ->
                    if (recordingContentItem.contentType == "SINGLE_RECORDING") {
                        recordingContentItem.toRecordingSingle(listOf())
                    } else {
                        // M11 builds the episodes from the season's own contents; other platforms fetch each episode
                        if (getSDKPlatformUseCase.invoke() == SDKPlatform.M11) {
                            val list = arrayListOf<Recordings>()

                            // Each recording is matched to the content whose id equals its
                            // contentId. When there is no match, the first content is used, or a
                            // default ContentModelLegacy if contents is empty, so the list gets
                            // exactly one entry per recording.
                            recordingContentItem.recordings.forEach { rec ->
                                recordingContentItem.contents.content.firstOrNull { it.id == rec.contentId }
                                    ?.let { content ->
                                        list.add(
                                            rec.toRecordingsEpisodeM11(
                                                content
                                            )
                                        )
                                    }
                                    ?: run {
                                        list.add(
                                            rec.toRecordingsEpisodeM11(
                                                content = recordingContentItem.contents.content.firstOrNull()
                                                    ?: ContentModelLegacy()
                                            )
                                        )
                                    }
                            }

                            recordingContentItem.toRecordingSingle(list)
                        } else {
                            val list = arrayListOf<Recordings>()

                            // Episodes are fetched one after another in recording order. The inner
                            // recordingContentItem shadows the season's item. A failed or empty
                            // fetch adds nothing, so the list can be shorter than the season's
                            // recordings.
                            recordingContentItem.recordings.forEach { recording ->
                                iRecordingsRepository.getRecordingContentItem(recording.uri.orEmpty())
                                    .firstOrNull()?.suspendFold(
                                        success = { recordingContentItem ->
                                            list.add(
                                                recording.toRecordingsEpisode(recordingContentItem)
                                            )
                                        },
                                        fail = {
                                        }
                                    )
                            }

                            // The season item is converted with the episodes gathered above. In
                            // this branch the fetched episode items are used, not the season's
                            // contents.
                            recordingContentItem.toRecordingSingle(list)
                        }
                    }
                },
                fail = {
                    null
                }
            )
    }
}
