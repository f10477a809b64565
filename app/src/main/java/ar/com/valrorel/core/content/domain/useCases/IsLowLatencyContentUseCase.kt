/*
 * Reports whether a content id is among the repository's low-latency contents, emitting true or
 * false for each successful list the repository flow produces. The flow is cold, so the repository
 * is only queried once the FlowWrapper, built on an IO-dispatcher scope, is collected.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.repository.ILowLatencyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IsLowLatencyContentUseCase(private val iLowLatencyRepository: ILowLatencyRepository) {
    operator fun invoke(contentId: String): FlowWrapper<Either<Boolean, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val flow: Flow<Either<Boolean, ErrorNetwork>> = flow {
            iLowLatencyRepository.getLowLatencyAvailableContents()
                .collect { response ->
                    response.suspendFold({
                        // Membership is an exact contains check on the list. A failed response
                        // emits nothing, so the caller gets neither a value nor the error for it.
                        emit(Either.success(it.contains(contentId)))
                    }, { error ->
                        // Nothing is emitted on error
                    })
                }
        }

        return FlowWrapper(scope, flow)
    }
}
