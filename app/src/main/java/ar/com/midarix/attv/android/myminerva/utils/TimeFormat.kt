/*
 * Turns a duration, or a timestamp's distance from now, into a whole count of seconds, minutes,
 * hours or days. Each conversion call overwrites convertedTime and type and returns the same
 * instance, so only the last call in a chain holds.
 */
package ar.com.midarix.attv.android.myminerva.utils

import ar.com.midarix.attv.android.myminerva.Constants
import java.util.Date

data class TimeFormat(
    var inputType: InputType,
    var milliseconds: Long = 0L,
    var convertedTime: Long = 0L,
    var type: Type = Type.MILLISECONDS,
    private val currentTime: Long = Date().time
) {

    enum class InputType {
        MILLISECONDS,
        TIMESTAMP,
    }

    enum class Type {
        MILLISECONDS,
        SECONDS,
        MINUTES,
        HOURS,
        DAYS
    }

    fun toSeconds(): TimeFormat {
        convertedTime = switchByInputType() / Constants.MS_IN_A_SEC
        type = Type.SECONDS
        return this
    }

    fun toMinutes(): TimeFormat {
        convertedTime = (switchByInputType() / Constants.MS_IN_A_SEC) / 60
        type = Type.MINUTES
        return this
    }

    fun toHours(): TimeFormat {
        // Each step is Long division that truncates, so 7199 seconds become 119 minutes and then 1
        // hour.
        convertedTime = ((switchByInputType() / Constants.MS_IN_A_SEC) / 60) / 60
        type = Type.HOURS
        return this
    }

    fun toDays(): TimeFormat {
        convertedTime = (((switchByInputType() / Constants.MS_IN_A_SEC) / 60) / 60) / 24
        type = Type.DAYS
        return this
    }

    /**
     * With TIMESTAMP, the result is milliseconds minus currentTime, read once at construction, so
     * a past timestamp gives a negative value.
     */
    private fun switchByInputType() = when (inputType) {
        InputType.MILLISECONDS -> milliseconds
        InputType.TIMESTAMP -> milliseconds - currentTime
    }
}
