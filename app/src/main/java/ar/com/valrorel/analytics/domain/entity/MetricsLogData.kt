/*
 * Carries a metric's type, flow name and total time; data defaults to an empty map, the others to
 * null.
 */
package ar.com.valrorel.analytics.domain.entity

data class MetricsLogData(val metricType: String? = null, val flowName: String? = null, val totalTime: Long? = null,
                          val data: Map<String, Any>? = emptyMap()) : LogData()
