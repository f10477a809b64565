/*
 * Maps a level name to a LogLevel ignoring case, so "warning" gives WARNING, and any unrecognized
 * name such as "verbose" gives OFF.
 */
package ar.com.valrorel.analytics.data.local

import ar.com.valrorel.core.logger.data.LogLevel

fun String.toLogLevel(): LogLevel {
    return when {
        equals("CRITICAL", ignoreCase = true) -> LogLevel.CRITICAL
        equals("INFO", ignoreCase = true) -> LogLevel.INFO
        equals("WARNING", ignoreCase = true) -> LogLevel.WARNING
        equals("ERROR", ignoreCase = true) -> LogLevel.ERROR
        equals("DEBUG", ignoreCase = true) -> LogLevel.DEBUG
        else -> LogLevel.OFF
    }
}
