/*
 * Ends a timing begun by StartMetricLogUseCase. It removes the start instant from the shared
 * metric cache, measures the elapsed milliseconds and hands them to
 * SendMetricsMetricUseCase.sendLogs, whose flow is returned wrapped with a new IO-dispatched
 * supervisor scope. A stop without a prior start, or a second stop for the same name, yields a
 * single 400 failure.
 */
package ar.com.valrorel.analytics.domain.usecase.metrics

import ar.com.valrorel.analytics.data.local.MetricCache
import ar.com.valrorel.analytics.domain.entity.MetricTypeRegistered
import ar.com.valrorel.analytics.domain.usecase.SendMetricsMetricUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.Clock

internal class StopMetricLogUseCase(
    private val metricCache: MetricCache,
    private val metricsMetricUseCase: SendMetricsMetricUseCase,
) {

    operator fun invoke(
        flowName: String,
        data: Map<String, Any>? = null
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val flow = stopMetric(flowName, data)

        return FlowWrapper(scope, flow)
    }

    private fun stopMetric(
        flowName: String,
        data: Map<String, Any>?
    ): Flow<Either<Unit, ErrorNetwork>> {
        // This must match the key built at start: the flow name followed by the string form of
        // FLOW_TOTAL_TIME.
        val key = flowName + MetricTypeRegistered.FLOW_TOTAL_TIME

        // Unlike the start, this check runs when invoke is called, before anything collects the
        // flow. The cached start time is read and removed.
        return if (metricCache.flowStartTime.containsKey(key)) {
            val cachedStartTime = metricCache.flowStartTime.remove(key)
            // The duration is now minus start in epoch milliseconds; for example, a start at 10000
            // and a stop at 12500 give 2500. The optional data map is passed on unchanged.
            metricsMetricUseCase.sendLogs(
                MetricTypeRegistered.FLOW_TOTAL_TIME.toString(),
                flowName,
                cachedStartTime?.let { startTime ->
                    Clock.System.now().toEpochMilliseconds() - startTime.toEpochMilliseconds()
                },
                data
            )
        } else
            flowOf(
                Either.fail(
                    ErrorNetwork(
                        message = "Metric not started",
                        statusCode = "400"
                    )
                )
            )
    }

}
