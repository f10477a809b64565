/*
 * Builds midnight boundaries from yesterday through eight days ahead when the object is created,
 * then sorts timestamps against them. getDayByTime checks those stored bounds in a fixed order,
 * and getDateStringByTime turns its answer into a word or a dd/MM date. toList and getIndexByTime
 * ignore the stored fields and rebuild instants from the current moment on every call.
 */
package ar.com.midarix.attv.android.myminerva.models.epg

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * init overwrites any yesterday, startOfToday or endOfToday passed in. It only appends to
 * futureDays, so indexes match the coming midnights only when that list starts empty.
 */
data class TimeRanges(
    private var totalFutureDays: Int = 8,
    var yesterday: Long = 0,
    var startOfToday: Long = 0,
    var endOfToday: Long = 0,
    var futureDays: MutableList<Long> = mutableListOf()
) {
    enum class TimeName {
        YESTERDAY, TODAY, TOMORROW,
        TWO_DAYS_AFTER, THREE_DAYS_AFTER,
        FOUR_DAYS_AFTER, FIVE_DAYS_AFTER,
        SIX_DAYS_AFTER, SEVEN_DAYS_AFTER
    }

    init {
        val yesterdayCalendar = Calendar.getInstance()
        yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        yesterdayCalendar.set(Calendar.MINUTE, 0)
        yesterdayCalendar.set(Calendar.SECOND, 0)
        yesterdayCalendar.set(Calendar.MILLISECOND, 0)
        yesterdayCalendar.add(Calendar.DATE, -1)
        yesterday = yesterdayCalendar.timeInMillis

        val todayCalendar = Calendar.getInstance()
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        todayCalendar.set(Calendar.MILLISECOND, 0)
        startOfToday = todayCalendar.timeInMillis

        // Reuses the midnight calendar, so endOfToday falls one millisecond before futureDays[0].
        todayCalendar.set(Calendar.HOUR_OF_DAY, 23)
        todayCalendar.set(Calendar.MINUTE, 59)
        todayCalendar.set(Calendar.SECOND, 59)
        todayCalendar.set(Calendar.MILLISECOND, 999)
        endOfToday = todayCalendar.timeInMillis


        // Entry day-1 holds the midnight that starts the day that many days ahead. With the
        // default 8, indexes 0 to 7 run from tomorrow through eight days out.
        for (day in 1..totalFutureDays) {
            val futureDayCalendar = Calendar.getInstance()
            futureDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            futureDayCalendar.set(Calendar.MINUTE, 0)
            futureDayCalendar.set(Calendar.SECOND, 0)
            futureDayCalendar.set(Calendar.MILLISECOND, 0)

            futureDayCalendar.add(Calendar.DATE, day)
            futureDays.add(futureDayCalendar.timeInMillis)
        }
    }

    /**
     * Needs at least eight futureDays entries. Bounds are inclusive and the earlier branch wins,
     * so exactly startOfToday gives YESTERDAY and exactly futureDays[1] gives TOMORROW. Anything
     * before yesterday or after futureDays[7] falls through to TODAY.
     */
    fun getDayByTime(timeMillis: Long): TimeName {
        return when {
            timeMillis <= startOfToday && timeMillis >= yesterday -> {
                TimeName.YESTERDAY
            }
            timeMillis <= endOfToday && timeMillis >= startOfToday -> {
                TimeName.TODAY
            }
            timeMillis <= futureDays[1] && timeMillis >= futureDays[0] -> {
                TimeName.TOMORROW
            }
            timeMillis <= futureDays[2] && timeMillis >= futureDays[1] -> {
                TimeName.TWO_DAYS_AFTER
            }
            timeMillis <= futureDays[3] && timeMillis >= futureDays[2] -> {
                TimeName.THREE_DAYS_AFTER
            }
            timeMillis <= futureDays[4] && timeMillis >= futureDays[3] -> {
                TimeName.FOUR_DAYS_AFTER
            }
            timeMillis <= futureDays[5] && timeMillis >= futureDays[4] -> {
                TimeName.FIVE_DAYS_AFTER
            }
            timeMillis <= futureDays[6] && timeMillis >= futureDays[5]-> {
                TimeName.SIX_DAYS_AFTER
            }
            timeMillis <= futureDays[7] && timeMillis >= futureDays[6]-> {
                TimeName.SEVEN_DAYS_AFTER
            }
            else -> TimeName.TODAY
        }
    }

    fun getDateStringByTime(time: Long): String {
        val dayName = getDayByTime(time)
        // Every TimeName is listed, so the when needs no else. The first three give the Spanish
        // words for yesterday, today and tomorrow.
        return when (dayName) {
            TimeName.YESTERDAY -> {
                "Ayer"
            }
            TimeName.TODAY -> {
                "Hoy"
            }
            TimeName.TOMORROW -> {
                "Mañana"
            }
            TimeName.TWO_DAYS_AFTER, TimeName.THREE_DAYS_AFTER, TimeName.FOUR_DAYS_AFTER,
            TimeName.FIVE_DAYS_AFTER, TimeName.SIX_DAYS_AFTER, TimeName.SEVEN_DAYS_AFTER -> {
                getFormattedDay(time)
            }
        }
    }

    private fun getFormattedDay(time: Long): String {
        // Uses a new formatter on each call, so the 5th of March prints as 05/03.
        val sdf = SimpleDateFormat("dd/MM",  Locale.getDefault())
        return sdf.format(Date(time))
    }

    /**
     * Gives nine instants, from one day back to seven ahead of now, keeping the current time of
     * day.
     */
    fun toList(): List<Long> {
        val range = mutableListOf<Long>()
        val previousDay: Int = -1
        for (day in previousDay..7) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, day)
            range.add(calendar.timeInMillis)
        }
        return range
    }

    /**
     * Returns the first index whose instant is later than time, else 0. For time 36 hours ahead,
     * now-1d, now and now+1d are not later, but now+2d is, giving 3.
     */
    fun getIndexByTime(time: Long): Int {
        toList().forEachIndexed { index, timeRangesDay ->
            if (timeRangesDay > time) return index
        }
        return 0
    }

}
