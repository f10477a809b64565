/*
 * Sends one recording payload to the recordings repository and returns the schedule it answers as
 * JSON text, passing a failure through unchanged. invoke wraps the flow in a FlowWrapper with a
 * fresh main-thread scope.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/** Schedules the recording of one emission; the schedule comes back as JSON text. */
class RecSingleEmissionUseCase(
    private val iRecordingsRepository: IRecordingsRepository
) {

    operator fun invoke(recordingSinglePayload: RecordingSinglePayload): FlowWrapper<Either<String, ErrorNetwork>> {
        // Every invoke creates a new SupervisorJob scope on Dispatchers.Main, so separate
        // recordings never share one job.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            addSingle(recordingSinglePayload))
    }

    private fun addSingle(recordingSinglePayload: RecordingSinglePayload): Flow<Either<String, ErrorNetwork>> {
        // Written when addSingle runs during invoke, not at collection, so a later invoke made
        // before collection overwrites this id.
        Settings().putString("x-request-id", buildXRequestID())
        // The success value is encoded directly with the default Json, with no wrapper around it,
        // unlike RecCheckUseCase.
        return iRecordingsRepository.scheduleSingleRecording(recordingSinglePayload)
            .transform { result ->
                when (result) {
                    is Either.Success -> emit(Either.Success(Json.encodeToJsonElement(result.value).toString()))
                    is Either.Fail -> emit(result)
                }
            }
    }
}
