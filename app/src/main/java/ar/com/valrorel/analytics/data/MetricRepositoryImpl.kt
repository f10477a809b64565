/*
 * Sends one flow log through the metric service as a cold Flow that emits a single Boolean;
 * nothing is sent until the flow is collected.
 */
package ar.com.valrorel.analytics.data

import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.IFlowLogRepository
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

@Suppress("TooGenericExceptionCaught")
class MetricRepositoryImpl(
    private val metricService: MetricService,
) : IFlowLogRepository {
    override fun sendLog(flowLog: FlowLog): Flow<Boolean> {
        return flow {
            // A service exception is only printed, so emission still reaches true; the catch
            // operator below handles other upstream failures.
            try {
                metricService
                    .log(flowLog)
            } catch (e: Exception) {
                println(e.message)
            }
            emit(true)
        }.catch { sendLogCatch() }
    }
}

/** A send that failed outright reports false. */
internal suspend fun FlowCollector<Boolean>.sendLogCatch() = emit(false)
