/*
 * Builds a single JSON summary of the user's recordings, scheduled items and quota, emitted once
 * through a FlowWrapper. The recordings, schedule and quota lookups each take the first value of
 * their own flow and run in that order, each nested in the previous result's carryOn block.
 * Recordings and schedules arrive as JSON text, are decoded and filtered, then combined with the
 * quota into a RecInfoModel and encoded back to JSON.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.RecInfoModel
import ar.com.valrorel.core.recordings.domain.models.Recordings
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

class RecInfoUseCase internal constructor(
    private val iRecordingsRepository: IRecordingsRepository,
    private val getAllSchedulesUseCase: GetAllSchedulesUseCase,
    private val getAllRecordingsUseCase: GetAllRecordingsUseCase
) {
    /**
     * Each call creates a new Main-dispatcher scope and a cold flow, so every collection saves a
     * new request ID and emits one value, which may be null.
     */
    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>?> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = flow {
                val settings = Settings()
                val xRequestID = buildXRequestID()
                // Stored before any of the three lookups run, so the same request ID is saved for
                // the whole call.
                settings.putString("x-request-id", xRequestID)
                emit((getRecInfo()))
            }
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    private suspend fun getRecInfo(): Either<String, ErrorNetwork>? {
        // firstOrNull returns null if the flow completes without emitting, and a null result here
        // skips the schedule and quota lookups.
        val recordings = getAllRecordingsUseCase.invoke().subscribeAndroid().firstOrNull()
        return recordings?.carryOn { either ->
            val decodedRecordings = Json.decodeFromString<List<Recordings>>(either)
            val recordingList = mutableListOf<Recordings>()

            decodedRecordings.forEach { event ->
                if (event.id.isNotEmpty() || event.contentId != "0" && event.contentId.isNotBlank()) {
                    recordingList.add(event)
                }
            }
            val schedules = getAllSchedulesUseCase.invoke().subscribeAndroid().firstOrNull()
            schedules?.carryOn { scheduleEither ->
                val decodedScheduledList = Json.decodeFromString<List<ScheduleContentInfo>>(scheduleEither)
                val scheduledList = mutableListOf<ScheduleContentInfo>()
                decodedScheduledList.forEach { event ->
                    if (event.id != "0" && event.id.isNotBlank()) {
                        scheduledList.add(event)
                    }
                }

                // The quota comes straight from the repository's flow, without the
                // subscribeAndroid step used for the other two lookups.
                val maxQuota = iRecordingsRepository.getQuota().firstOrNull()
                maxQuota?.carryOn { max ->
                    val recInfo = RecInfoModel(
                        max,
                        recordingList,
                        scheduledList
                    )

                    // Encoded back to a JSON string, so callers receive text just as the input use
                    // cases return it.
                    val recInfoModel = Json.encodeToJsonElement(RecInfoModel.serializer(), recInfo).toString()

                    Either.Success(recInfoModel)
                }
            }
        }
    }
}
