/*
 * Builds a UI_ERROR metric from LogData through the factory and hands it, with the repository, to
 * the queue strategy. The cached level is read on every call, so a level change applies to the
 * next invocation.
 */
package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl

internal class LogMetricsUiErrorCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val cache: AnalyticsConfigCache,
) : ILogCommand {

    override suspend operator fun invoke(logData: LogData): Boolean {
        // An OFF level skips the factory entirely; a null from the factory also ends in false.
        val log = if (this.logLevel() == LogLevel.OFF) null else factory.getLog(logData, MetricType.UI_ERROR)
        return if (log == null) {
            false
        } else {
            // The result is whatever the strategy reports for sending.
            strategy.sendLog(repository, log)
        }
    }

    override fun logLevel(): LogLevel {
        return cache.metricsUiErrorLogLevel
    }
}
