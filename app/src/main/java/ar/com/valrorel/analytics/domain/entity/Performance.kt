/*
 * Stores a start timestamp and a latency, both in milliseconds, and a factory can work out the
 * latency from the start instant.
 */
package ar.com.valrorel.analytics.domain.entity

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit

@Serializable
data class Performance(
    val date: Long? = null,
    val latencyMilliseconds: Long? = null
) {
    /**
     * With date set 250 ms back and responseTime 0, latency comes out near 250; with both
     * defaults, latency is only the gap between two now() calls.
     */
    companion object {
        // A response time of 0 means "measure the time elapsed since date".
        fun createPerformance(
            date: Instant = Clock.System.now(),
            responseTime: Long = 0L
        ) =
            Performance(
                date.toEpochMilliseconds(),
                if (responseTime == 0L)
                    (Clock.System.now() - date).toLong(DurationUnit.MILLISECONDS)
                else responseTime
            )
    }
}
