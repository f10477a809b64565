/*
 * Records the start instant of a named flow in the shared metric cache, so StopMetricLogUseCase
 * can later measure how long the flow took. invoke pairs the cold flow with a new IO-dispatched
 * supervisor scope in a FlowWrapper. Nothing is checked or written until that flow is collected,
 * and the collection must happen before the matching stop call.
 */
package ar.com.valrorel.analytics.domain.usecase.metrics

import ar.com.valrorel.analytics.data.local.MetricCache
import ar.com.valrorel.analytics.domain.entity.MetricTypeRegistered
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock

internal class StartMetricLogUseCase(
    private val metricCache: MetricCache
) {

    operator fun invoke(
        flowName: String
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val flow = startMetric(flowName)

        return FlowWrapper(scope, flow)
    }

    private fun startMetric(
        flowName: String,
    ): Flow<Either<Unit, ErrorNetwork>> = flow {
        val key = flowName + MetricTypeRegistered.FLOW_TOTAL_TIME

        // A second start for the same name emits a 400 failure and keeps the first start time.
        if (metricCache.flowStartTime.containsKey(key)) {
            emit(
                Either.fail(
                    ErrorNetwork(
                        message = "Metric already started",
                        statusCode = "400"
                    )
                )
            )
        } else {
            metricCache.flowStartTime[key] = Clock.System.now()

            emit(Either.success(Unit))
        }
    }
}
