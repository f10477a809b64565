/*
 * Holds one UI error metrics log entry, with optional type, performance, errors and context
 * sections, and encodes it to JSON inside a "log" wrapper.
 */
package ar.com.valrorel.analytics.domain.entity.flowLogs

import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MetricsUiErrorLog(
    @SerialName("type")
    val type: String? = null,
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("ERRORS")
    val errors: Errors? = null,
    @SerialName("CONTEXT")
    val context: Context? = null
): FlowLog() {

    /**
     * The wrapper's single property supplies the enclosing "log" key.
     */
    @Serializable
    data class LogMetricsUiError(val log: MetricsUiErrorLog)

    override fun encodeToJsonElement(): JsonElement {
        /**
         * Serializing the wrapper yields {"log": {...}} rather than the bare entry fields.
         */
        return jsonConfig.encodeToJsonElement(
            LogMetricsUiError.serializer(),
            LogMetricsUiError(this)
        )
    }

}
