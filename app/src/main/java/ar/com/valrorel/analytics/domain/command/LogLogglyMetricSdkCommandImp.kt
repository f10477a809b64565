package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.factory.IFactoryFlowLog
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.core.logger.data.LogLevel

/**
 * Logs an SDK call to the metrics platform at the metric level, and to Loggly too when its status
 * is within Loggly's level: a failed call (it carries its ErrorNetwork) as an error log, else as an
 * info log.
 */
class LogLogglyMetricSdkCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val repositoryLoggly: LogglyRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val factoryLoggly: LogglyFactoryImpl,
    private val cache: AnalyticsConfigCache
) : ILogCommand {
    override fun logLevel(): LogLevel = cache.metricLogLevel

    override suspend fun invoke(logData: LogData): Boolean {
        val status = logData.sdkStatus()
        if (!status.logLevelAvailableToSend()) return false
        if (cache.logglyLogLevel.range?.contains(status) == true) {
            strategy.sendLog(repositoryLoggly, factoryLoggly.sdkLog(logData, status))
        }
        return strategy.sendLog(repository, factory.sdkLog(logData, status))
    }
}

/** The status an SDK call ended with: its own, its error's, else 200 for a success and 400 for a failure. */
internal fun LogData.sdkStatus(): Int =
    statusCode ?: errorNetwork?.statusCode?.toIntOrNull() ?: if (errorNetwork == null) 200 else 400

internal suspend fun IFactoryFlowLog.sdkLog(logData: LogData, status: Int) =
    if (logData.errorNetwork != null) {
        getLog(logData)
    } else {
        getLog(
            logData.namespace.orEmpty(),
            logData.collection.orEmpty(),
            status,
            logData.extraData.orEmpty(),
            logData.payload?.toString(),
            logData.date
        )
    }
