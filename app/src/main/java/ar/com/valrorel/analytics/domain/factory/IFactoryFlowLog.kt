package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

import io.ktor.client.statement.HttpResponse

/** Builds the log a platform is sent for a call: HTTP or SDK, info or error, or a metric. */
interface IFactoryFlowLog {
    /** Info log of an HTTP call. */
    suspend fun getLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        extraData: Map<String, String>,
        date: Long
    ): FlowLog

    /** Error log of an HTTP call. */
    suspend fun getLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        error: LogData.Error,
        extraData: Map<String, String>,
        date: Long
    ): FlowLog

    /** Error log of an SDK call. */
    suspend fun getLog(logData: LogData): FlowLog

    /** Info log of an SDK call. */
    suspend fun getLog(
        namespace: String,
        collection: String,
        status: Int?,
        extraData: Map<String, String>,
        payload: String?,
        date: Long
    ): FlowLog

    /** The [metric] log of [logData]; null for a log this platform takes no metric of. */
    suspend fun getLog(logData: LogData, metric: MetricType): FlowLog? = null
}
