package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.analytics.domain.entity.MetricsLogData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Metric(
    val metricType: String? = null,
    val flowName: String? = null,
    val totalTimeMs: Long? = null,
    val data: JsonElement? = null
) {
    /**
     * An empty or missing data map gives null data, not an empty JSON object; totalTime becomes
     * totalTimeMs.
     */
    constructor(logData: MetricsLogData?) :
        this(
            logData?.metricType,
            logData?.flowName,
            logData?.totalTime,
            logData?.data?.takeIf {
                it.isNotEmpty()
            }?.let { it ->
                it.iterateOnMap()
            },
        )
}
