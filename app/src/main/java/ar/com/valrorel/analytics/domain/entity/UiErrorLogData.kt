/*
 * Describes a UI error as LogData, passing the status and error codes to the parent constructor.
 */
package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.core.common.domain.LogModule

/**
 * Only errorMessage does not override a LogData member; every parameter defaults to null.
 */
data class UiErrorLogData(
    override var statusCode: Int? = null,
    override val errorCode: String? = null,
    val errorMessage: String? = null,
    override val module: LogModule? = null,
    override val type: LogType? = null
) : LogData(statusCode = statusCode, errorCode = errorCode)
