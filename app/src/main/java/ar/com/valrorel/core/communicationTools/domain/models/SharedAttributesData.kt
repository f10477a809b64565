/*
 * Scheduling attributes shared by interstitial models; initialHours and lastHours reparse the hour
 * strings on every read.
 */
package ar.com.valrorel.core.communicationTools.domain.models

import kotlinx.datetime.LocalTime

interface SharedAttributesData {
    val id: String
    val displayPages: List<String>
    val active: Boolean
    val logicType: String
    val days: DaysDomain
    val hours: HoursDomain
    val initialHours: LocalTime
        get() = convertStringToLocalTime(hours.initialHour)
    val lastHours: LocalTime
        get() = convertStringToLocalTime(hours.lastHour)
    val periods: List<PeriodDomain>

    /**
     * Parses ISO-style times such as "08:30"; a malformed string throws when the property is read.
     */
    private fun convertStringToLocalTime(hourString: String) =
        kotlinx.datetime.LocalTime.parse(hourString)
}
