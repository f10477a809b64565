/*
 * Finds one single-recording entry by its recorded asset id and returns its content as JSON text.
 * The flow saves a new request id, takes the first result of the all-recordings use case, decodes
 * that JSON list, picks the matching entry and encodes its content again.
 */
package ar.com.valrorel.core.recordings.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.recordings.domain.models.Recordings
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class RecDetailSingleUseCase(
    private val getAllRecordingsUseCase: GetAllRecordingsUseCase,
) {

    operator fun invoke(id: String): FlowWrapper<Either<String, ErrorNetwork>?> {
        val response = flow<Either<String, ErrorNetwork>?> {
            Settings().putString("x-request-id", buildXRequestID())
            emit(getSingleRecordingContent(id))
        }
        // Each call builds a new scope on the Main dispatcher, and its SupervisorJob keeps one
        // failed child from cancelling the others.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), response)
    }

    /**
     * Gives null when the recordings flow ends without emitting anything.
     */
    private suspend fun getSingleRecordingContent(id: String) =
        getAllRecordingsUseCase.invoke().subscribeAndroid().firstOrNull()?.carryOn { content ->
            val recordings = Json.decodeFromString(ListSerializer(Recordings.serializer()), content)
            // When several entries match, only the first one is used.
            val contents = recordings
                .filter { it.contentType == "SINGLE_RECORDING" }
                .firstOrNull { it.recordedAssetId == id }?.content

            // With no match, contents is null, so the nullable serializer encodes it as the text
            // "null" inside Success.
            Either.Success(Json.encodeToJsonElement(ContentModelLegacy.serializer().nullable, contents)
                .toString())
        }
}
