package ar.com.valrorel.analytics.data.remote

import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

/** Loggly's intake. */
interface LogglyService {
    suspend fun log(flowLog: FlowLog)
}
