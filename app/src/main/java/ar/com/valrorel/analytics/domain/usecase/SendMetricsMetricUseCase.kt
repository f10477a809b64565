/*
 * Builds a MetricsLogData from optional metric fields and sends it through the log command,
 * reporting the outcome as one Either. invoke wraps the cold flow from sendLogs in a FlowWrapper
 * with its own IO scope, while sendLogs returns the bare flow.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.MetricsLogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SendMetricsMetricUseCase(private val logCommand: ILogCommand) {

    operator fun invoke(
        metricType: String? = null,
        flowName: String? = null,
        totalTime: Long? = null,
        data: Map<String, Any>? = null
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        // Each call gets a fresh scope on Dispatchers.IO, so separate calls share no job, and the
        // SupervisorJob keeps one failing child from cancelling the scope.
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.IO), sendLogs(metricType, flowName, totalTime, data))
    }

    internal fun sendLogs(
        metricType: String? = null,
        flowName: String? = null,
        totalTime: Long? = null,
        data: Map<String, Any>? = null
    ): Flow<Either<Unit, ErrorNetwork>> {
        // The log object is built as soon as sendLogs is called, but the command runs only when
        // the flow is collected, once per collection.
        val log = MetricsLogData(
            metricType,
            flowName,
            totalTime,
            data
        )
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
