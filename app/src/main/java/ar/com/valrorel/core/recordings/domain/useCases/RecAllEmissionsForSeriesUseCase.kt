/*
 * Asks the recordings repository to schedule recording of every emission of a series on one
 * channel, and returns the outcome as JSON text. invoke pairs a new main-dispatcher scope with the
 * flow from addSeries. addSeries first stores a new x-request-id in Settings, then maps each
 * success to a JSON string and forwards failures as they are.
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
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class RecAllEmissionsForSeriesUseCase(
    private val iRecordingsRepository: IRecordingsRepository
) {

    operator fun invoke(seriesId: String, channelId: String): FlowWrapper<Either<String, ErrorNetwork>> {
        // A separate scope is made per call, and its SupervisorJob keeps sibling jobs alive when
        // one fails.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            addSeries(seriesId, channelId))
    }

    private fun addSeries(seriesId: String, channelId: String): Flow<Either<String, ErrorNetwork>> {
        // Each call overwrites the stored x-request-id before the scheduling request is built.
        Settings().putString("x-request-id", buildXRequestID())
        return iRecordingsRepository.scheduleSeriesRecording(seriesId, channelId = channelId)
            .transform { result ->
                when(result){
                    is Either.Success -> {
                        // The success value is serialized by its declared type, so it must be
                        // serializable, and the resulting JsonElement is emitted as a string.
                        emit(Either.Success(Json.encodeToJsonElement(result.value).toString()))
                    }
                    is Either.Fail -> emit(result)
                }
            }
    }
}
