package ar.com.valrorel.analytics.data.local

import kotlinx.datetime.Instant
import java.util.LinkedHashMap

class MetricCache {
    /**
     * The start time of each measured flow, in insertion order.
     */
    val flowStartTime: MutableMap<String, Instant> = LinkedHashMap()
}
