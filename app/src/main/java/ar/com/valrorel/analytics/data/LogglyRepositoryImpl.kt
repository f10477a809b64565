/*
 * Sends one FlowLog through LogglyService and reports the result as a single-value Boolean flow.
 * Any Exception from the service is printed and swallowed, so the flow still emits true.
 */
package ar.com.valrorel.analytics.data

import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.domain.IFlowLogRepository
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LogglyRepositoryImpl (
    private val logglyService: LogglyService
) : IFlowLogRepository {

    override fun sendLog(flowLog: FlowLog): Flow<Boolean> {
        return flow {
            try {
                logglyService.log(flowLog = flowLog)
            } catch (e: Exception) {
                println(e.message)
            }
            // Emitted even after a failed call, because the try block has already caught it; catch
            // below turns any other upstream error into false.
            emit(true)
        }.catch {
            emit(false)
        }
    }
}
