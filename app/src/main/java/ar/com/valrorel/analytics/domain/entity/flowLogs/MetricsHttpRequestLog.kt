/*
 * Models an HTTP request metrics log as optional serializable sections and encodes it to JSON
 * wrapped under an outer log key.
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
 * Every section defaults to null, so any subset may be given; SerialName sets their upper-case
 * JSON keys.
 */
@Serializable
data class MetricsHttpRequestLog(
    val type: String ? = null,
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("API_INPUT")
    val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT")
    val apiOutput: ApiOutput? = null,
    @SerialName("ERRORS")
    val errors: Errors? = null,
    @SerialName("CONTEXT")
    val context: Context? = null,
): FlowLog(){
    override fun encodeToJsonElement(): JsonElement {
        // The wrapper makes the output {"log": {...}} instead of the bare fields.
        return jsonConfig.encodeToJsonElement(LogMetricsHttpRequest.serializer(), LogMetricsHttpRequest(this))
    }
    /**
     * Private, so only encodeToJsonElement uses it.
     */
    @Serializable
    private data class LogMetricsHttpRequest(
        val log: MetricsHttpRequestLog
    )
}
