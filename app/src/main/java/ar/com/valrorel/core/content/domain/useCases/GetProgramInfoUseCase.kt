/*
 * Turns a program's info from the content repository into a stream of JSON strings, wrapped in a
 * FlowWrapper. A new request id is saved in Settings before the repository is queried. Each
 * success from the repository is adjusted for the M11 platform when needed. It is then wrapped in
 * a DetailSingle with a default RelatedContentLegacy and encoded. Failures are passed through
 * unchanged.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.DetailSingle
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class GetProgramInfoUseCase(
    private val contentRepository: IContentRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    /**
     * Each call builds a new CoroutineScope on Dispatchers.Main with a SupervisorJob, so a failing
     * child does not cancel its siblings in that scope.
     */
    operator fun invoke(programId: String): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = buildJson(programId)
        )
    }

    private fun buildJson(programId: String): Flow<Either<String, ErrorNetwork>> {
        // Store a fresh request id in the shared settings before the request
        Settings().putString("x-request-id", buildXRequestID())
        // The request id write and this repository call run as soon as invoke is called, not when
        // the returned flow is collected; only the mapping inside flow is deferred.
        val programInfo = contentRepository.getProgramInfo(programId)
        return flow {
            programInfo.collect {
                when (it) {
                    is Either.Fail -> emit(it)
                    is Either.Success -> {
                        // The M11 image setup runs before encoding, so the JSON already has the
                        // adjusted images.
                        if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                            it.value.setupRepetitionsImagesM11()
                        }
                        // The encoded JsonElement is turned into a plain string, so callers get
                        // text rather than a serialization tree.
                        val result = Json.encodeToJsonElement(
                            DetailSingle(
                                item = it.value,
                                related = RelatedContentLegacy()
                            )
                        ).toString()
                        emit(Either.Success(result))
                    }
                }
            }
        }
    }
}
