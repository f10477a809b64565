/*
 * Deletes every recording of one season: it takes the first list emitted by
 * GetAllRecordingsUseCase, decodes it from JSON, finds the entry whose seasonId matches and asks
 * the repository to delete each of its recordings in turn. The combined outcome is emitted once
 * through a FlowWrapper scoped to the main dispatcher.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.Recordings

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

class DeleteRecSeriesUseCase(
    private val iRecordingsRepository: IRecordingsRepository,
    private val getAllRecordingsUseCase: GetAllRecordingsUseCase
) {

    /**
     * The flow is cold, so nothing is fetched or deleted until the wrapper is collected; it emits
     * null when the recordings flow ends without a value.
     */
    operator fun invoke(seasonId: String): FlowWrapper<Either<String, ErrorNetwork>?> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), flow {
            emit(deleteSeries(seasonId))
        })

    private suspend fun deleteSeries(seasonId: String): Either<String, ErrorNetwork>? {
        val settings: Settings = Settings()
        // A fresh request id is stored before any repository call of this run.
        settings.putString("x-request-id", buildXRequestID())

        // Only the first emission of the recordings list is used; later updates are ignored.
        return getAllRecordingsUseCase.invoke().subscribeAndroid().firstOrNull()?.let { either ->
            either.carryOn {
                val recordingsList = Json.decodeFromString<List<Recordings>>(it)

                // If several entries share this seasonId, only the first one is deleted.
                val recordings = recordingsList.firstOrNull { series ->
                    series.seasonId == seasonId
                }

                if (recordings != null && recordings.recordings.isNotEmpty()) {
                    var someFailed = false
                    // A failed deletion does not stop the remaining ones
                    recordings.recordings.forEach { rec ->
                        val recId = rec.id
                        // Deletions run one after another; only each flow's first value counts,
                        // and a flow that emits nothing is not treated as a failure.
                        val deleteEither = iRecordingsRepository.deleteRecording(recId).firstOrNull()
                        deleteEither?.fold({
                                success -> }
                            , {
                                someFailed = true
                            })

                    }
                    // With three recordings where the second fails, all three are still attempted
                    // and this Fail is returned.
                    if (someFailed) return@carryOn Either.Fail(ErrorNetwork("Could not delete some episodes"))
                    return@carryOn Either.Success("Ok")
                }
                // Reached when no entry matches seasonId or the matching entry has no recordings.
                return@carryOn Either.Fail(ErrorNetwork("undefined"))
            }
        }
    }
}
