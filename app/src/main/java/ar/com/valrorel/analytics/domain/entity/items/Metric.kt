/*
 * Builds a serializable metric record from log data, turning its free-form data map into a JSON
 * object so the whole record can be encoded with kotlinx.serialization.
 */
package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.analytics.domain.entity.MetricsLogData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
data class Metric(
    val metricType: String? = null,
    val flowName: String? = null,
    val totalTimeMs: Long? = null,
    val data: JsonElement? = null
) {
    /**
     * An empty data map yields null data rather than an empty JSON object.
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

// Converts the map into a JSON object; nested maps are converted recursively and
// entries that cannot be converted are stored as an error text.
internal fun Map<String, Any?>.iterateOnMap(): JsonElement {
    return buildJsonObject {
        this@iterateOnMap.map {
            try {
                // Strings and numbers stay JSON primitives and nested maps recurse; anything else,
                // such as Boolean true, is stored as the text "true", and a null value makes !!
                // throw, which the catch turns into the error text.
                when (val value = it.value) {
                    is String -> put(it.key, value)
                    is Number -> put(it.key, value)
                    is Map<*, *> -> put(it.key, (value as Map<String, Any?>).iterateOnMap())
                    else -> put(it.key, it.value!!.toString())
                }
            } catch (e: Exception) {
                put(it.key, "Error parsing json data")
            }
        }
    }
}
