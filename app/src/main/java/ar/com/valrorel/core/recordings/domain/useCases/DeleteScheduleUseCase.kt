/*
 * Deletes a recording schedule through the repository and exposes the result as a FlowWrapper on a
 * main-dispatcher scope backed by a SupervisorJob. A new request id is stored in Settings, the
 * repository's deletion flow is re-emitted, and failures pass through unchanged while successes
 * become JSON text.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class DeleteScheduleUseCase(
    private val iRecordingsRepository: IRecordingsRepository,
) {
    operator fun invoke(scheduleId: String): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            deleteSchedule(scheduleId)
        )
    }

    private fun deleteSchedule(scheduleId: String): Flow<Either<String, ErrorNetwork>> {
        val settings = Settings()
        settings.putString("x-request-id", buildXRequestID())

        // The request id is written and this call made as soon as invoke runs, before anyone
        // collects; only the mapping below waits for collection.
        val response = iRecordingsRepository.deleteSchedule(scheduleId)
        return flow {
            response.collect {
                when (it) {
                    is Either.Fail -> emit(it)
                    is Either.Success -> {
                        // Any success payload is serialized by its type and rendered as JSON text,
                        // so every success carries a String.
                        emit(Either.Success(Json.encodeToJsonElement(it.value).toString()))
                    }
                }
            }
        }
    }
}
