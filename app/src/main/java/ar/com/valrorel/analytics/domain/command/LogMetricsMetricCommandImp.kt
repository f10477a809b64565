/*
 * Builds a plain metric and queues it for the metric repository. It is gated only by the
 * configured metric log level rather than by a status code, and no copy goes to Loggly.
 */
package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl

internal class LogMetricsMetricCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val cache: AnalyticsConfigCache
) : ILogCommand {
    override suspend fun invoke(logData: LogData): Boolean {
        val log = if (logLevel() == LogLevel.OFF) {
            null
        } else {
            factory.getLog(logData, MetricType.METRIC)
        }
        // False when the level is OFF or the factory returns null; otherwise whatever the
        // strategy's send returns.
        return log?.let { strategy.sendLog(repository, log) } ?: false
    }

    override fun logLevel(): LogLevel {
        return cache.metricsMetricLogLevel
    }
}
