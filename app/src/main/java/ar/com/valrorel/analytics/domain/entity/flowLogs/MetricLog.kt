/*
 * Holds a metric log of five optional sections and encodes it to a JSON tree, nested under a "log"
 * key through a private holder class.
 */
package ar.com.valrorel.analytics.domain.entity.flowLogs

import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Sections default to null, so any subset may be set.
 */
@Serializable
internal data class MetricLog(
    @SerialName("PERFORMANCE") val performance: Performance? = null,
    @SerialName("API_INPUT") val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT") val apiOutput: ApiOutput? = null,
    @SerialName("ERRORS") val errors: Errors? = null,
    @SerialName("CONTEXT") val context: Context? = null
) : FlowLog() {

    /**
     * Output looks like {"log": {"PERFORMANCE": ...}}.
     */
    @Serializable
    private data class LogMetric(val log: MetricLog)

    override fun encodeToJsonElement(): JsonElement {
        /**
         * Whether null sections are written depends on jsonConfig's settings.
         */
        return jsonConfig.encodeToJsonElement(LogMetric.serializer(), LogMetric(this))
    }
}
