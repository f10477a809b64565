/*
 * Builds a metric log for an HTTP call and sends it, but only when the configured metric log level
 * and the call's status allow it. The status is read first, then picks one of two factory calls or
 * none. Any log that is built goes to the strategy together with the repository.
 */
package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.MetricRepositoryImp
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.FlowLog
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImp
import ar.com.valrorel.analytics.domain.strategy.SendSingleLogStrategyImp

import io.ktor.client.statement.HttpResponse

class LogMetricServiceCommandImp(
    private val strategy: SendSingleLogStrategyImp,
    private val repository: MetricRepositoryImp,
    private val factory: MetricFactoryImp,
    private val analyticsConfigCache: AnalyticsConfigCache
) : ILogCommand {
    /**
     * Read from the cache on each call, so changing the cached level affects the next invoke.
     */
    override fun logLevel(): LogLevel = analyticsConfigCache.metricLogLevel

    override suspend operator fun invoke(
        response: HttpResponse?,
        message: String?,
        level: String?,
        category: String?,
        parsingError: Boolean,
        httpData: LogData.HttpData?,
        extraData: Map<String, String>?
    ): Boolean {
        // The live response wins; httpData's statusCode is only the fallback, and the status is
        // null when both are missing.
        val status = response?.status?.value ?: httpData?.statusCode
        // At INFO level, statuses outside the warning range get a plain metric log without message details
        val logToSend: FlowLog? =
            if (this.logLevel() == LogLevel.INFO && logLevelAvailableToSend(status) && LogLevel.WARNING.range?.contains(
                    status
                ) == false
            ) {
                // Message, level, category and parsingError are not passed here.
                factory.getLog(
                    response = response,
                    httpData = httpData,
                    extraData = extraData
                )
            } else if (logLevelAvailableToSend(status)) {
                // Also reached at INFO when WARNING.range is null or holds the status, because the
                // null-safe check is then not false.
                factory.getLog(
                    response = response,
                    httpData = httpData,
                    message = message,
                    level = level,
                    category = category,
                    isErrorParsingLogData = parsingError,
                    extraData = extraData
                )
            } else {
                null
            }
        if (logToSend != null) {
            return strategy.sendLog(repository, logToSend)
        }
        // False means no log was built.
        return false
    }
}
