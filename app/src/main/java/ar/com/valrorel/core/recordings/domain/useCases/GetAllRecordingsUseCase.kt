/*
 * Builds a JSON list of every recording for display and hands it out as a single-emission flow.
 * The public invoke stores a new request id in settings, then runs getAllRecordings.
 * getAllRecordings fetches the short list from the repository. buildRecordingList then expands
 * each short item into a full Recordings entry, with episodes attached to series. On the M11
 * platform the episodes come from the same response; on other platforms each episode needs its own
 * repository request.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.recordings.data.mappers.toRecordingSingle
import ar.com.valrorel.core.recordings.data.mappers.toRecordingsEpisode
import ar.com.valrorel.core.recordings.data.mappers.toRecordingsEpisodeM11
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.Recordings
import ar.com.valrorel.core.recordings.domain.models.RecordingsContent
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

class GetAllRecordingsUseCase(private val iRecordingsRepository: IRecordingsRepository, private val getSDKPlatformUseCase: GetSDKPlatformUseCase) {

    /**
     * Each call creates its own scope on the main dispatcher. SupervisorJob keeps one failing
     * child from cancelling the scope.
     */
    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>?> = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        flow {
            // Runs before any repository call, so every request made during this flow comes after
            // the new id is stored.
            Settings().putString("x-request-id", buildXRequestID())
            emit(getAllRecordings())
        }
    )

    private suspend fun getAllRecordings(): Either<String, ErrorNetwork>? {
        // Only the first value of the repository flow is used. An empty flow yields null, which is
        // passed on as null instead of an error.
        val result = iRecordingsRepository.getAllRecordings().firstOrNull()
        result ?: return null
        return result.carryOn { recordings: List<RecordingItemShort> ->
            val list = buildRecordingList(recordings)
            val json = Json.encodeToJsonElement(list).toString()
            Either.Success(json)
        }
    }

    /**
     * Items are processed one after another, so the output keeps the input order. An item whose
     * content fetch fails or emits nothing is skipped silently. For example, three items where the
     * second fails give a list of two.
     */
    private suspend fun buildRecordingList(recordings: List<RecordingItemShort>): List<Recordings> {
        val value = mutableListOf<Recordings>()
        recordings.forEach { recordingItemShort ->
            val uri = recordingItemShort.uri.orEmpty()
            iRecordingsRepository.getRecordingContentItem(uri)
                .firstOrNull()?.suspendFold(
                    { content: RecordingsContent ->
                        when (content.contentType) {
                            "SINGLE_RECORDING" -> {
                                // A single recording carries no episodes.
                                value.add(content.toRecordingSingle(emptyList()))
                            }
                            else -> {
                                // On M11 the episodes are built from the contents already present in the response
                                if (getSDKPlatformUseCase() == SDKPlatform.M11){
                                    val episodes = mutableListOf<Recordings>()
                                    content.recordings.forEach { data ->
                                        val contentItem = content.contents.content.firstOrNull { it.id == data.contentId }
                                        contentItem?.let {
                                            episodes.add(data.toRecordingsEpisodeM11(it))
                                        } ?: run {
                                            episodes.add(data.toRecordingsEpisodeM11(content.contents.content.firstOrNull() ?: ContentModelLegacy()))
                                        }
                                    }
                                    value.add(content.toRecordingSingle(episodes))

                                }
                                else {
                                    // This branch makes one extra request per episode. Failed
                                    // episode fetches are dropped, so a series can show fewer
                                    // episodes than it has recordings.
                                    val episodes = mutableListOf<Recordings>()
                                    content.recordings.forEach { data ->
                                        val uri = data.uri.orEmpty()
                                        iRecordingsRepository.getRecordingContentItem(uri)
                                            .firstOrNull()?.suspendFold(
                                                { getContent: RecordingsContent ->
                                                    episodes.add(data.toRecordingsEpisode(getContent))
                                                },
                                                { _: ErrorNetwork -> }
                                            )
                                    }
                                    value.add(content.toRecordingSingle(episodes))

                                }
                            }
                        }
                    },
                    { _: ErrorNetwork -> }
                )

        }
        return value
    }

}
