package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel

/** Sends the log of a backend (HTTP) call both to Loggly and to the metrics; true when either sent it. */
class LogLogglyMetricServiceCommandImp(
    private val loggly: ILogCommand,
    private val metric: ILogCommand
) : ILogCommand {
    override fun logLevel(): LogLevel = metric.logLevel()

    override suspend fun invoke(logData: LogData): Boolean {
        val sentToLoggly = loggly(logData)
        return metric(logData) || sentToLoggly
    }
}
