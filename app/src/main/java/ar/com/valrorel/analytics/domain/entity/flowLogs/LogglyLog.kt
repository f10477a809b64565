/*
 * Holds up to five optional sections of one flow log (performance, API input and output, errors
 * and context) and encodes them as JSON inside an outer object.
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
 * The SerialName values, not the property names, become the uppercase JSON keys, such as
 * API_INPUT.
 */
@Serializable
data class LogglyLog(
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("API_INPUT")
    val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT")
    val apiOutput: ApiOutput? = null,
    @SerialName("ERRORS")
    val errors: Errors? = null,
    @SerialName("CONTEXT")
    val context: Context? = null): FlowLog() {

    // Serialized wrapped under a top-level "log" key
    override fun encodeToJsonElement(): JsonElement {
        // The settings of jsonConfig decide how null sections are written.
        return jsonConfig.encodeToJsonElement(Log.serializer(), Log(this))
    }

    /**
     * The property name log is what produces the outer key.
     */
    @Serializable
    private data class Log(val log: LogglyLog)
}
