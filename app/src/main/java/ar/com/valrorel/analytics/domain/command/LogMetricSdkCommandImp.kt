package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.core.logger.data.LogLevel

/** Logs an SDK call to the metrics platform only, at the metric level. */
class LogMetricSdkCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val cache: AnalyticsConfigCache
) : ILogCommand {
    override fun logLevel(): LogLevel = cache.metricLogLevel

    override suspend fun invoke(logData: LogData): Boolean {
        val status = logData.sdkStatus()
        if (!status.logLevelAvailableToSend()) return false
        return strategy.sendLog(repository, factory.sdkLog(logData, status))
    }
}
