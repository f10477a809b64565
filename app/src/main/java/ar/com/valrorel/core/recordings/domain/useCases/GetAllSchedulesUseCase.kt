package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.data.mappers.toNdvr
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class GetAllSchedulesUseCase(
    private val iRecordingsRepository: IRecordingsRepository,
) {
    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>?> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                // This sits inside the flow block, so every collection writes a fresh request id
                // before the repository calls run.
                val settings = Settings()
                settings.putString("x-request-id", buildXRequestID())
                emit(getSchedules())
            })
    }

    private suspend fun getSchedules(): Either<String, ErrorNetwork>? {
        // Only the first emission of each repository flow is used, and the schedules flow is read
        // inside the content-info block. An empty content-info flow gives null, an empty schedules
        // flow a failure.
        return iRecordingsRepository.getSchedulesContentInfo().firstOrNull()?.carryOn {
            (iRecordingsRepository.getAllSchedules().firstOrNull() ?: Either.fail(ErrorNetwork(statusMessage = "No answer"))).carryOn { recordingsList ->
                val schedulesList = mutableListOf<ScheduleContentInfo>()
                // Series schedules are matched by series id, everything else by program id
                schedulesList += it.map { scheduleContentInfo ->
                    val recordingNdvr = if (scheduleContentInfo.contentType == "SERIES_SCHEDULE")
                        // The first matching recording wins. With no match, an empty Ndvr() is
                        // attached instead of null.
                        recordingsList.firstOrNull { schedule -> schedule.seriesId == scheduleContentInfo.seriesId }?.toNdvr()
                            ?: ScheduleContentInfo.Ndvr() else
                        recordingsList.firstOrNull { schedule -> schedule.programId == scheduleContentInfo.programId }?.toNdvr()
                            ?: ScheduleContentInfo.Ndvr()

                    // This changes the content-info object from the repository in place rather
                    // than copying it.
                    scheduleContentInfo.ndvr = recordingNdvr
                    return@map scheduleContentInfo
                }
                Either.Success(
                    Json.encodeToJsonElement(
                        serializer<List<ScheduleContentInfo>>(),
                        schedulesList
                    ).toString()
                )
            }
        }
    }
}
