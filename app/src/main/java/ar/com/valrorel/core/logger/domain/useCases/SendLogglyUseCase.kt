/*
 * Hands the result of loggerInterface.sendFrontLog to a FlowWrapper together with a coroutine
 * scope on Dispatchers.IO, so callers get an Either of Boolean or ErrorNetwork.
 */
package ar.com.valrorel.core.logger.domain.useCases

import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.analytics.domain.LoggerInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SendLogglyUseCase(private val loggerInterface: LoggerInterface) {
    /**
     * Each call builds its own scope, so sends share no Job, and the SupervisorJob keeps one
     * failed child from cancelling the rest of that scope.
     */
    operator fun invoke(
        log: FrontLog,
        platform: LogPlatform
    ): FlowWrapper<Either<Boolean, ErrorNetwork>> = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
        loggerInterface.sendFrontLog(
            log,
            platform
        )
    )
}
