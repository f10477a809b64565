/*
 * Fetches the recording quota and returns it as JSON text. invoke pairs a new main-dispatcher
 * scope with the flow from getQuota. getQuota stores a fresh x-request-id in Settings, then turns
 * each success into its JSON string and passes failures through unchanged.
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

class GetQuotaUseCase (
    private val iRecordingsRepository: IRecordingsRepository
){

    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>> {
        // Each call gets its own scope; SupervisorJob stops one failing child from cancelling its
        // siblings in that scope.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getQuota())
    }
    private fun getQuota(): Flow<Either<String, ErrorNetwork>> {
        // The id is stored before iRecordingsRepository.getQuota() is called, when the flow is
        // built rather than when it is collected.
        Settings().putString("x-request-id", buildXRequestID())
        return iRecordingsRepository.getQuota()
            .transform { result ->
                when(result){
                    is Either.Success -> {
                        // The value is encoded using its static type, so that type must be
                        // serializable; toString then renders the JsonElement as JSON text.
                        emit(Either.Success(Json.encodeToJsonElement(result.value).toString()))
                    }
                    is Either.Fail -> emit(result)
                }
            }
    }
}
