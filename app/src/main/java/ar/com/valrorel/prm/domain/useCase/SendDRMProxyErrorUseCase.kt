/*
 * Reports a DRM proxy error for a content type and id: invoke wraps a one-shot flow in a
 * FlowWrapper on an IO scope with a SupervisorJob, creating a new scope on every call.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.prm.domain.PrmRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class SendDRMProxyErrorUseCase(
    private val prmRepository: PrmRepository,
) {
    operator fun invoke(
        contentType: String,
        contentId: String
    ): FlowWrapper<Either<Boolean, ErrorNetwork>?> =
        FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow {
                emit(sendDrmProxyError(contentType,contentId))
            }
        )

    /**
     * A new request id is written to Settings under x-request-id before the repository call; run
     * ignores the Unit returned by putString.
     */
    private suspend fun sendDrmProxyError(contentType: String, contentId: String) =
        Settings().putString(
            key = "x-request-id",
            value = buildXRequestID()
        ).run {
            // Exceptions thrown by the repository flow become Either.fail, and a flow that emits
            // nothing yields null.
            prmRepository.sendDrmProxyError(
               contentType, contentId
            )
                .catch { emit(Either.fail(it.buildError())) }
                .firstOrNull()
        }
}
