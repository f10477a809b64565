package ar.com.valrorel.analytics.data.remote

import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

/** The metrics platform's intake. */
interface MetricService {
    suspend fun log(flowLog: FlowLog)
}
