/*
 * Describes one internal metrics request as a serializable log whose sections map to upper-case
 * JSON keys. Encoding passes through the nested wrapper, so every section ends up under a "log"
 * object, encoded with the shared jsonConfig.
 */
package ar.com.valrorel.analytics.domain.entity.flowLogs

import ar.com.valrorel.analytics.domain.entity.items.ApiCall
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null, so a key absent from the input decodes as null; only type keeps
 * its property name as its JSON key.
 */
@Serializable
data class MetricsInternalRequestLog(
    val type: String? = null,
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("API_INPUT")
    val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT")
    val apiOutput: ApiOutput? = null,
    @SerialName("ERRORS")
    val errors: Errors? = null,
    @SerialName("API_CALL")
    val apiCallList: List<ApiCall>? = null,
    @SerialName("CONTEXT")
    val context: Context? = null
): FlowLog() {
    // Wraps the log under a "log" key when encoded to JSON
    @Serializable
    data class LogMetricsInternalRequest(
        val log: MetricsInternalRequestLog
    )

    /**
     * Encodes a wrapper around this instance rather than the instance itself, giving output shaped
     * like {"log": {"type": ..., "PERFORMANCE": ...}}.
     */
    override fun encodeToJsonElement(): JsonElement{
        return jsonConfig.encodeToJsonElement(LogMetricsInternalRequest.serializer(), LogMetricsInternalRequest(this))
    }
}
