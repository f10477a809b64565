/*
 * Sends a single Stop concurrency check. When the wrapped flow runs on its own IO scope, it calls
 * the check use case once with ConcurrencyEvent.Stop and emits that one result. It keeps no job,
 * so it does not cancel the start use case's polling loop.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow

class ConcurrencyCheckStopIUseCase(
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase
) {
    operator fun invoke(
        useSdk: Boolean = false,
    ): FlowWrapper<Either<ConcurrencyCheck, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow {
                emit(concurrencyCheckUseCase(ConcurrencyEvent.Stop, useSdk))
            },
        )
}
