/*
 * Asks the recordings repository for the schedules matching a programme, series, start time and
 * channel, and turns a success into RecCheckModel JSON text while passing a failure through
 * unchanged. invoke wraps the flow in a FlowWrapper. Before the repository flow is built, check
 * stores a fresh x-request-id in Settings.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.RecCheckModel
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/** The recorder's schedules of one programme (or series), as RecCheckModel JSON text. */
class RecCheckUseCase(
    private val iRecordingsRepository: IRecordingsRepository
) {

    operator fun invoke(
        programId: String?,
        seriesId: String?,
        startDateTime: Long,
        channelId: String?
    ): FlowWrapper<Either<String, ErrorNetwork>> {
        // Each call builds its own scope from a new SupervisorJob on Dispatchers.Main, so two
        // calls never share one job.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            check(programId, seriesId, startDateTime, channelId))
    }

    private fun check(programId: String?, seriesId: String?, startDateTime: Long, channelId: String?): Flow<Either<String, ErrorNetwork>> {
        // Written when invoke runs, before anything collects the flow, so another invoke made
        // before collection replaces the stored id.
        Settings().putString("x-request-id", buildXRequestID())
        // A success is wrapped as RecCheckModel(schedule = value) and encoded with the default
        // Json. A Fail is re-emitted as it is.
        return iRecordingsRepository.getSchedule(programId, seriesId, startDateTime, channelId)
            .transform { result ->
                when (result) {
                    is Either.Success -> emit(Either.Success(Json.encodeToJsonElement(RecCheckModel(schedule = result.value)).toString()))
                    is Either.Fail -> emit(result)
                }
            }
    }
}
