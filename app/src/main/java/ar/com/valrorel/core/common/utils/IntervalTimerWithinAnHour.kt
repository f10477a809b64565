/*
 * Runs a callback forever at clock boundaries inside each hour, such as minutes 0, 15, 30 and 45
 * for a 15-minute interval. start waits out the delay that getDelayUntilIntervalEnd computes from
 * the hour's minutes, seconds and milliseconds, runs the callback, then recomputes.
 */
package ar.com.valrorel.core.common.utils

import ar.com.valrorel.core.common.exceptions.IntervalLongerThanAnHourException
import kotlinx.coroutines.delay

private const val MILLIS_IN_AN_HOUR = 3600000L

private const val MINUTES_TO_MILLIS = 60000L

private const val SECOND_TO_MILLIS = 1000L

private const val NANOSECOND_TO_MILLIS = 1000000L

private const val REFRESH_LIVE_TV_INTERVAL_IN_MINUTES = 15

const val REFRESH_LIVE_TV_INTERVAL_IN_MILLIS = REFRESH_LIVE_TV_INTERVAL_IN_MINUTES * MINUTES_TO_MILLIS

class IntervalTimerWithinAnHour(
    private val timeProvider: ITimeProvider
) : IntervalTimer {

    override suspend fun start(intervalInMillis: Long, onTime: suspend () -> Unit) {

        if (intervalInMillis > MILLIS_IN_AN_HOUR) throw IntervalLongerThanAnHourException()

        while (true) {

            val delayUntilIntervalEnd = getDelayUntilIntervalEnd(intervalInMillis)
            delay(delayUntilIntervalEnd)
            onTime()

        }

    }

    private fun getDelayUntilIntervalEnd(intervalInMillis: Long): Long {

        val currentMoment = timeProvider.nowEpochInLocalDateTime()
        val currentMinutesInMillis = currentMoment.minute * MINUTES_TO_MILLIS
        val currentSecondsInMillis = currentMoment.second * SECOND_TO_MILLIS
        val currentNanosecondsInMillis = currentMoment.nanosecond / NANOSECOND_TO_MILLIS
        val currentMillis = currentMinutesInMillis + currentSecondsInMillis + currentNanosecondsInMillis

        // Example: for a 900000 interval at minute 20:00, currentMillis is 1200000; baseMillis
        // goes 900000, then 1800000, giving a 600000 wait.
        var baseMillis = intervalInMillis

        // Loop until 3600000 since it's an hour.
        while (baseMillis < MILLIS_IN_AN_HOUR) {
            // This interval's end is later than the current time, thus execute the job at this time.
            if (currentMillis <= baseMillis) {
                return baseMillis - currentMillis
            } else {
                baseMillis += intervalInMillis
            }
        }

        // Reached when no boundary is left before the hour, e.g. a 25-minute interval after minute
        // 50, so the wait runs to the next hour.
        return MILLIS_IN_AN_HOUR - currentMillis

    }

}
