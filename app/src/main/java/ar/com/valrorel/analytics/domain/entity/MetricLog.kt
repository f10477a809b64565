/*
 * Serializable metric record, a FlowLog, whose five optional sections are encoded under uppercase
 * keys.
 */
package ar.com.valrorel.analytics.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each section defaults to null, so any subset can be supplied.
 */
@Serializable
data class MetricLog(
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("API_INPUT")
    val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT")
    val apiOutput: ApiOutput? = null,
    @SerialName("ERRORS")
    val errors: Errors? = null,
    @SerialName("CONTEXT")
    val context: Context? = null
) : FlowLog
