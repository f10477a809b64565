/*
 * Serializable model holding a log level, which falls back to LogLevel.DEBUG when the input omits
 * it.
 */
package ar.com.valrorel.core.logger.data.remote.models

import ar.com.valrorel.core.logger.data.LogLevel
import kotlinx.serialization.Serializable

@Serializable
internal data class LoggerConfig(
    val logLevel: LogLevel = LogLevel.DEBUG,
)
