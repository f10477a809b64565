/*
 * Pairs one log flow type with the LogLevel set for it.
 */
package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.core.logger.data.LogLevel

data class LogsConfigFlowLog(
    val id: LogsConfigFlowLogType,
    val logLevel: LogLevel
)
