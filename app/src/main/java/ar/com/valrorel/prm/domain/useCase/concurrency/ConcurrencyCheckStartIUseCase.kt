/*
 * Runs a repeating Play concurrency check. When the wrapped flow runs, it cancels any polling job
 * stored by an earlier run and, if asked to relaunch, starts a new one that calls the check use
 * case in a loop. Results reach the caller only through the send callback, and the flow itself
 * emits nothing. The job field is the state shared between runs, so a later run with
 * shouldRelaunchConcurrency false only stops the polling.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ConcurrencyCheckStartIUseCase(
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase
) {
    /**
     * Holds the latest polling job so that the next run can cancel it. It stays null until the
     * first relaunch.
     */
    private var job: Job? = null

    operator fun invoke(
        shouldRelaunchConcurrency: Boolean = false,
        useSdk: Boolean = false,
        send: (Either<ConcurrencyCheck, ErrorNetwork>) -> Unit = {},
    ): FlowWrapper<Either<ConcurrencyCheck, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow {
                job?.cancel()
                if (shouldRelaunchConcurrency) {
                    startCheck(useSdk, send)
                }
            },
        )

    companion object {
        // 300,000 ms is five minutes between checks.
        private const val CONCURRENCY_DELAY_MS = 300_000L
    }

    // Suspends until the launched polling job completes or is cancelled.
    private suspend fun startCheck(
        useSdk: Boolean,
        send: (Either<ConcurrencyCheck, ErrorNetwork>) -> Unit,
    ) {
        coroutineScope {
            job =
                launch {
                    iterativeCheck(useSdk).collect {
                        send(it)
                    }
                }
        }
    }

    // Emits a Play concurrency check result, then waits CONCURRENCY_DELAY_MS, forever.
    internal fun iterativeCheck(useSdk: Boolean): Flow<Either<ConcurrencyCheck, ErrorNetwork>> =
        flow {
            while (true) {
                emit(concurrencyCheckUseCase(ConcurrencyEvent.Play, useSdk))
                delay(CONCURRENCY_DELAY_MS)
            }
        }
}
