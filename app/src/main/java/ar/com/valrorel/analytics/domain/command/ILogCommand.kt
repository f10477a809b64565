package ar.com.valrorel.analytics.domain.command

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.logger.data.LogLevel

/** Sends the log of one call; true when it was sent. */
interface ILogCommand {
    fun logLevel(): LogLevel

    suspend operator fun invoke(logData: LogData): Boolean

    /** Whether a call that ended with this status is logged at the command's level. */
    fun Int?.logLevelAvailableToSend(): Boolean = logLevel().range?.contains(this) == true
}
