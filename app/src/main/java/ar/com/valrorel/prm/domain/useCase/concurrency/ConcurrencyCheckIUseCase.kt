/*
 * Forwards a concurrency event to the repository and returns its first outcome, wrapped together
 * with an IO scope. Collecting the flow runs the check once, with repository failures mapped to a
 * failed Either.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class ConcurrencyCheckIUseCase(private val prmRepository: PrmRepository) {

    /**
     * useSdk defaults to true here and is always passed on, so the helper's false default does not
     * apply on this path.
     */
    operator fun invoke(
        status: ConcurrencyEvent,
        useSdk: Boolean = true
    ): FlowWrapper<Either<ConcurrencyCheck, ErrorNetwork>?> {
        // Each call makes a new scope, and SupervisorJob keeps one failed child from cancelling
        // the others.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.IO), flow {
            // Emits null if the repository flow completes without a value, hence the nullable
            // type.
            emit(concurrencyCheck(status, useSdk))
        })
    }

    // Any failure from the repository is turned into a failed Either
    private suspend fun concurrencyCheck(status: ConcurrencyEvent, useSdk: Boolean = false) =
        prmRepository.setConcurrencyCheck(status, useSdk)
            .catch { emit(Either.fail(it.buildError())) }
            .firstOrNull()
}
