/*
 * Sends a UI error record, built from an optional status code, error code, message, module and
 * type, through the log command and reports the result as a single Either. invoke binds the flow
 * from sendLogs to a new IO scope inside a FlowWrapper, and sendLogs alone returns the cold flow.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogType
import ar.com.valrorel.analytics.domain.entity.UiErrorLogData
import ar.com.valrorel.core.common.domain.LogModule
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SendMetricsUiErrorUseCase(private val logCommand: ILogCommand) {

    operator fun invoke(
        statusCode: Int? = null,
        errorCode: String? = null,
        errorMessage: String? = null,
        module: LogModule? = null,
        type: LogType? = null
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.IO), sendLogs(statusCode, errorCode, errorMessage, module, type))
    }

    /**
     * Unlike invoke, these parameters have no defaults, so internal callers must pass all five,
     * nulls included.
     */
    internal fun sendLogs(
        statusCode: Int?,
        errorCode: String?,
        errorMessage: String?,
        module: LogModule?,
        type: LogType?
    ): Flow<Either<Unit, ErrorNetwork>> {
        val log = UiErrorLogData(statusCode, errorCode, errorMessage, module, type)
        return flow {
            if (logCommand.invoke(log)) {
                emit(Either.success(Unit))
            } else {
                emit(Either.fail(ErrorNetwork()))
            }
        }.catch {
            emit(Either.fail(ErrorNetwork()))
        }
    }
}
