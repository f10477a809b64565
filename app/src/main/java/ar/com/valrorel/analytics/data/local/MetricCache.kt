package ar.com.valrorel.analytics.data.local

import kotlinx.datetime.Instant
import java.util.LinkedHashMap

class MetricCache {
    /**
     * Keeps insertion order; the declared type is read-only Map, so updates replace the whole map.
     */
    var flowStartTime: Map<String, Instant> = LinkedHashMap()
}
