/*
 * Models a flow log entry holding an optional type plus performance, metric and context items
 * under upper-case JSON keys, and encodes itself nested inside a single "log" field.
 */
package ar.com.valrorel.analytics.domain.entity.flowLogs

import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Metric
import ar.com.valrorel.analytics.domain.entity.items.Performance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MetricsMetricLog(
	val type: String? = null,
	@SerialName("PERFORMANCE")
	val performance: Performance? = null,
	@SerialName("METRIC")
	val metric: Metric? = null,
	@SerialName("CONTEXT")
	val context: Context? = null,
) : FlowLog() {
	@Serializable
	data class LogMetricsMetric(val log: MetricsMetricLog)
	/**
	 * Produces {"log": {...}}. Whether null fields are written depends on jsonConfig.
	 */
	override fun encodeToJsonElement(): JsonElement = jsonConfig.encodeToJsonElement(LogMetricsMetric.serializer(), LogMetricsMetric(this))
}
