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

import io.ktor.client.statement.HttpResponse

/**
 * Logs a backend (HTTP) call to the metrics platform at the metric level, and to Loggly too when
 * its status is within Loggly's level: a status in the error range, or a call that ended with an
 * ErrorNetwork, as an error log, else as an info log.
 */
class LogLogglyMetricServiceCommandImp(
    private val strategy: SendQueueLogStrategyImpl,
    private val repository: MetricRepositoryImpl,
    private val repositoryLoggly: LogglyRepositoryImpl,
    private val factory: MetricFactoryImpl,
    private val factoryLoggly: LogglyFactoryImpl,
    private val cache: AnalyticsConfigCache
) : ILogCommand {
    override fun logLevel(): LogLevel = cache.metricLogLevel

    override suspend fun invoke(logData: LogData): Boolean {
        val response = logData.response as? HttpResponse
        val status = response?.status?.value ?: logData.httpData?.statusCode
            ?: logData.statusCode ?: logData.errorNetwork?.statusCode?.toIntOrNull()
        if (!status.logLevelAvailableToSend()) return false
        if (cache.logglyLogLevel.range?.contains(status) == true) {
            strategy.sendLog(repositoryLoggly, factoryLoggly.serviceLog(logData, response, status))
        }
        return strategy.sendLog(repository, factory.serviceLog(logData, response, status))
    }

    private suspend fun IFactoryFlowLog.serviceLog(logData: LogData, response: HttpResponse?, status: Int?) =
        (logData.httpData ?: LogData.HttpData(statusCode = status)).let { httpData ->
            if (logData.errorNetwork != null || LogLevel.ERROR.range?.contains(status) == true) {
                getLog(response, httpData, logData.error ?: LogData.Error(), logData.extraData.orEmpty(), logData.date)
            } else {
                getLog(response, httpData, logData.extraData.orEmpty(), logData.date)
            }
        }
}
