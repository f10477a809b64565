/*
 * Tracks elapsed whole seconds since construction or the last startPeriod call.
 */
package ar.com.valrorel.analytics.utils

import kotlinx.datetime.Clock

class EventsLogTimeRegister {

    private var periodTime = Clock.System.now().toEpochMilliseconds()

    fun startPeriod() {
        periodTime = Clock.System.now().toEpochMilliseconds()
    }

    fun getPeriod(): Int {
        val endTime = Clock.System.now().toEpochMilliseconds()
        // Integer division truncates, so 1999 ms gives 1.
        return ((endTime - periodTime) / 1000).toInt()
    }

}
