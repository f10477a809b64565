/*
 * Records a timestamp and a latency in milliseconds, measuring the latency itself when none is
 * supplied.
 */
package ar.com.valrorel.analytics.domain.entity.items

import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class Performance(
    val date: Long? = null,
    val latencyMilliseconds: Long? = null,
) {
    companion object {
        fun createPerformance(
            date: Instant = Clock.System.now(),
            responseTime: Long = 0,
        ): Performance {
            // A responseTime of 0 means the latency is measured as the time elapsed since date, so
            // a date 250 ms ago gives 250; any other value is kept as given.
            return Performance(
                date = date.toEpochMilliseconds(),
                latencyMilliseconds = if (responseTime == 0L) {
                    (Clock.System.now() - date).toLong(unit = DurationUnit.MILLISECONDS)
                } else {
                    responseTime
                },
            )
        }
    }
}
