/*
 * Deletes one recording through the repository and reshapes its results: each Success value is
 * serialized to a JSON string and each Fail is forwarded unchanged, in the order the repository
 * flow emits them.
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

class DeleteRecordingUseCase(
    private val iRecordingsRepository: IRecordingsRepository
) {

    operator fun invoke(recId: String): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), deleteRecording(recId))

    /**
     * The request id is written and the repository flow is obtained when invoke is called, not
     * when the returned flow is collected.
     */
    private fun deleteRecording(recId: String): Flow<Either<String, ErrorNetwork>> {
        val settings: Settings = Settings()
        settings.putString("x-request-id", buildXRequestID())
        val deleteFlow = iRecordingsRepository.deleteRecording(recId)
        return flow {
            deleteFlow.collect {
                when (it) {
                    is Either.Success -> {
                        // encodeToJsonElement followed by toString gives the JSON text of the
                        // value, so a String value comes out wrapped in quotes.
                        emit(Either.Success(Json.encodeToJsonElement(it.value).toString()))
                    }
                    is Either.Fail -> {
                        emit(it)
                    }
                }
            }
        }
    }
}
