/*
 * Serializable pair of logger configurations, each defaulting to LoggerConfig() when missing from
 * decoded input.
 */
package ar.com.valrorel.core.logger.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
internal data class LoggerConfigData(
    val loggly: LoggerConfig = LoggerConfig(),
    val flowLogPlatform: LoggerConfig = LoggerConfig()
)
