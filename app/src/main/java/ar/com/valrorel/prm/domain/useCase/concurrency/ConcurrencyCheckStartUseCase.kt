/*
 * Runs a repeating concurrency check while content plays and reports each result through a status
 * callback. invoke reads the device type from Settings, cancels any running job, and then either
 * starts checking or reports success at once. startCheck launches a coroutine that collects
 * iterativeCheck, an endless flow that emits one check result per interval. A network error
 * cancels that job. The shared firstTime flag means an error is reported and logged only if no
 * result has arrived since the last start.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.analytics.domain.ISendYouboraErrorUseCaseMediator
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.prm.data.IGetPlayerErrorCodeMediator
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.useCase.GetCurrentContentUseCase

import com.russhwolf.settings.Settings

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ConcurrencyCheckStartUseCase(
    private val sendLogPlayerErrorToLogglyUseCase: IGetPlayerErrorCodeMediator,
    private val getCurrentContentUseCase: GetCurrentContentUseCase,
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase,
    private val storeMediator: StoreMediator,
    private val youboraErrorUseCaseMediator: ISendYouboraErrorUseCaseMediator,
) {

    var job: Job? = null
    var logPlayerStateToLoggly: () -> Unit = {}

    suspend operator fun invoke(
        shouldRelaunchConcurrency: Boolean = true,
        shouldReloadContent: Boolean = false,
        useSdk: Boolean = false,
        getStatus: (isSuccess: Boolean) -> Unit = {},
    ) {
        val settings = Settings()
        val deviceTypeInSettings = settings.getString("deviceType", "")
        // The match ignores case, so any stored type containing "stb" counts. When no type is
        // stored, the default never matches, so the check runs.
        val isStb = deviceTypeInSettings.contains("STB", true)

        // Cancelling before the branch means a call with shouldRelaunchConcurrency false still
        // stops a running check.
        job?.cancel()

        if (shouldRelaunchConcurrency && !isStb) {
            startCheck(shouldReloadContent, useSdk, getStatus)
        } else {
            getStatus(true)
        }
    }

    private suspend fun startCheck(
        shouldReloadContent: Boolean,
        useSdk: Boolean,
        getStatus: (isSuccess: Boolean) -> Unit,
    ) {
        coroutineScope {
            firstTime = true

            if (!storeMediator.isFeatureFlagEnabled("CONCURRENCY")) {
                getStatus(true)
                return@coroutineScope
            }

            if (job?.isCancelled == true && shouldReloadContent) {
                getCurrentContentUseCase.invoke(
                    pid = storeMediator.getString("LAST_CONTENT_SOURCE_ID"),
                    sourceType = storeMediator.getString("LAST_CONTENT_SOURCE_SOURCE"),
                    useSdk = useSdk
                ).collect()
            }

            // coroutineScope waits for this child, so startCheck suspends until the job is
            // cancelled.
            job = launch {
                iterativeCheck(useSdk).collect {
                    it.suspendFold(
                        onSuccess = {
                            logPlayerStateToLoggly.invoke()
                            getStatus(true)
                            firstTime = false
                        },
                        onNetworkError = {
                            if (firstTime) {
                                getStatus(false)
                                sendError(it, useSdk)
                            }
                            job?.cancel()
                            firstTime = false
                        },
                    )
                }
            }
        }
    }

    private fun iterativeCheck(useSdk: Boolean): Flow<Either<ConcurrencyCheck, ErrorNetwork>> = flow {
        // Without the SDK, the first check waits one interval; with the SDK, it fires immediately.
        if (!useSdk) delay(CONCURRENCY_DELAY_MS)
        while (true) {
            emit(concurrencyCheckUseCase.invoke(ConcurrencyEvent.Play, useSdk))
            delay(CONCURRENCY_DELAY_MS)
        }
    }

    /**
     * In SDK mode the error is reported to both mediators; otherwise only the status code is sent.
     */
    private fun sendError(error: ErrorNetwork, useSdk: Boolean) {
        if (useSdk) {
            youboraErrorUseCaseMediator.sendLogConcurrencyError(error.statusCode, error.body)
        }
        
        sendLogPlayerErrorToLogglyUseCase(error.statusCode)
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms, so one check every five minutes.
         */
        private const val CONCURRENCY_DELAY_MS = 5 * 60 * 1000L
        /**
         * This lives in the companion, so all instances share it; each startCheck resets it.
         */
        var firstTime = true
    }
}
