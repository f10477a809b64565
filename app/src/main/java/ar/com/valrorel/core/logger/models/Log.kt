package ar.com.valrorel.core.logger.models

import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One log as the loggers send it: the call's timing, input, output, error and the device context. */
@Serializable
data class Log(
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
)
