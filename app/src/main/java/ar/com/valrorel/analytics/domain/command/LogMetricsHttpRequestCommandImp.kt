/*
 * Turns request data into an HTTP request metric and hands it to the queue strategy for the metric
 * repository. It also hands it over for Loggly when the status code falls in the configured range.
 * The result is the outcome of the metric send, or false when no log was built.
 */
package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl

internal class LogMetricsHttpRequestCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val repositoryLoggly: LogglyRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val cache: AnalyticsConfigCache
) : ILogCommand {
    override suspend fun invoke(logData: LogData): Boolean {

        val log =
            if (!logData.statusCode.logLevelAvailableToSend()) {
                null
            } else factory.getLog(logData, MetricType.HTTP_REQUEST)

        return log?.let {
            val logglyRange = cache.logglyLogLevel.range
            // A null range turns the Loggly send off; with a range covering 500 to 599, a 503 goes
            // to both repositories and a 200 goes only to metrics.
            if (logglyRange != null && logData.statusCode in logglyRange) {
                strategy.sendLog(repositoryLoggly, log)
            }

            strategy.sendLog(repository, log)
        } ?: run {
            return false
        }

    }

    override fun logLevel(): LogLevel {
        return cache.metricsHttpRequestLogLevel
    }
}
