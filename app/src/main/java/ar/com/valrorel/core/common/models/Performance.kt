/*
 * Holds a start time in epoch seconds and the milliseconds elapsed from it until createPerformance
 * ran.
 */
package ar.com.valrorel.core.common.models

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@Serializable
data class Performance(
    val date: Long,
    val latencyMilliseconds: Int
){
    companion object{
        @OptIn(ExperimentalTime::class)
        fun createPerformance(date: Instant): Performance{
            // A date 250 ms before now gives latencyMilliseconds 250, and any fraction of a second
            // in date is dropped.
            return Performance(
                date = date.epochSeconds,
                latencyMilliseconds = (Clock.System.now() - date).toInt(DurationUnit.MILLISECONDS)
            )
        }
    }
}
