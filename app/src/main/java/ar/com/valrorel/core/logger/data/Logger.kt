/*
 * Base class for log sinks: subclasses implement log, and logLevel can be reassigned after
 * construction.
 */
package ar.com.valrorel.core.logger.data

import ar.com.valrorel.core.logger.models.Log

abstract class Logger(
    private var _logLevel: LogLevel
) {

    var logLevel: LogLevel
        get() = _logLevel
        set(value) {
            _logLevel = value
        }

    abstract suspend fun log(log: Log)

}
