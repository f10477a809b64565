/*
 * Decides whether a communication tool may be displayed on a page. isValidLogic first stores the
 * caller's last request time. It then requires the tool to be active, listed for the page, inside
 * its time window and not suppressed by the repository. The time window follows one of two rules
 * chosen by logicType: a fixed day range plus a daily hour range, or consecutive periods measured
 * in days. Inside a period, the hours alternate between visible and hidden stretches of equal
 * length.
 */
package ar.com.valrorel.core.communicationTools.domain

import ar.com.valrorel.core.common.utils.ITimeProvider
import ar.com.valrorel.core.communicationTools.domain.models.PeriodDomain
import ar.com.valrorel.core.communicationTools.domain.models.SharedAttributesData
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

class SharedLogic(
    private val repository: ICommunicationToolsRepository,
    private val timeProvider: ITimeProvider
) {
    /**
     * Written by isValidLogic before availableLogic runs and read by exposeInPeriods, so the
     * period rule depends on going through isValidLogic first.
     */
    private var lastRequest: Long = 0

    fun isValidLogic(
        dto: SharedAttributesData,
        pageId: String,
        lastRequest: Long
    ): Boolean {
        this.lastRequest = lastRequest
        // The && chain short-circuits, so the repository is only queried once the cheaper checks
        // pass.
        return dto.active
                && dto.displayPages.contains(pageId)
                && availableLogic(dto)
                && canShowAgain(dto.id)
    }

    /*
    * Validate logic to know if tool can or cannot be shown.
    * */
    private fun availableLogic(dto: SharedAttributesData): Boolean {
        // Any logicType other than this exact string falls back to the period rule.
        return if (dto.logicType == "alwaysBetweenHoursAndSpecificDays")
            exposeBetweenSpecificDay(dto) else exposeInPeriods(dto)
    }

    /*
    * Show between a specific day and hour
    * */
    private fun exposeBetweenSpecificDay(dto: SharedAttributesData): Boolean {
        val initialDay = Instant.fromEpochMilliseconds(dto.days.initialDay)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val lastDay = Instant.fromEpochMilliseconds(dto.days.lastDay)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val initialHour = dto.initialHours
        val lastHour = dto.lastHours
        val now = timeProvider.nowEpochInLocalDateTime()

        // Both ranges are inclusive. The hour range does not wrap past midnight, so an
        // initialHours later than lastHours never matches.
        return now in initialDay..lastDay &&
                now.time in initialHour..lastHour
    }

    /*
    * It can be shown once on a specific day for a time, and after waiting for another 2 times the
    * first one, show again. (The tool can be hidden)
    * */
    private fun exposeInPeriods(dto: SharedAttributesData): Boolean {
        val initialDay = Instant.fromEpochMilliseconds(dto.days.initialDay)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val lastDay = Instant.fromEpochMilliseconds(dto.days.lastDay)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val lastRequestDateTime = Instant.fromEpochMilliseconds(lastRequest)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val now = timeProvider.nowEpochInLocalDateTime()

        return if (now in initialDay .. lastDay) {
            val periodRanges = calculatePeriodRanges(initialDay, dto.periods)
            val currentPeriodIndex = findCurrentPeriod(now, periodRanges)
            // The caller's last request time is the cycle origin and the current time is the
            // request hour. A null index, meaning now lies beyond every period, hides the tool.
            currentPeriodIndex?.let { index ->
                shouldShowTool(
                    lastRequestDateTime.time,
                    now.time,
                    dto.periods[index].timeBetween
                )
            } ?: false
        } else false
    }

    private fun calculatePeriodRanges(
        startDate: LocalDateTime,
        periods: List<PeriodDomain>
    ): List<Pair<LocalDateTime, LocalDateTime>> {
        val periodRanges = mutableListOf<Pair<LocalDateTime, LocalDateTime>>()
        var currentStart = startDate

        // Periods are laid end to end from the first day and keep its time of day. For example,
        // durations 3 and 2 starting on day D at 10:00 give [D 10:00, D+3 10:00) and [D+3 10:00,
        // D+5 10:00).
        periods.forEach { period ->
            val currentEnd = LocalDateTime(
                currentStart.date.plus(DatePeriod(days = period.promoDurationInDays)),
                currentStart.time
            )
            periodRanges.add(currentStart to currentEnd)
            currentStart = currentEnd
        }

        return periodRanges
    }

    private fun findCurrentPeriod(
        date: LocalDateTime,
        periodRanges: List<Pair<LocalDateTime, LocalDateTime>>
    ): Int? {
        // The start is inclusive and the end exclusive, so an instant on a boundary belongs to the
        // later period.
        return periodRanges.indexOfFirst { (start, end) ->
            start <= date && date < end
        }.takeIf { it >= 0 }
    }

    /**
     * Compares clock times only and ignores dates. The minutes from initialHour to requestHour
     * wrap through midnight, then repeat in cycles of 2*cyclePeriod hours, and the tool is visible
     * in the first half of each cycle. For example, initial 22:30, request 01:10, cyclePeriod 1:
     * elapsed 160 minutes, 160 % 120 = 40, and 40 < 60, so it is shown. cyclePeriod must be
     * positive, because zero makes the modulus divide by zero.
     */
    private fun shouldShowTool(
        initialHour: LocalTime,
        requestHour: LocalTime,
        cyclePeriod: Int
    ): Boolean {
        val initialMinutes = initialHour.hour * 60 + initialHour.minute
        val requestMinutes = requestHour.hour * 60 + requestHour.minute

        val timeSinceInitial = if (requestMinutes >= initialMinutes) {
            requestMinutes - initialMinutes
        } else {
            (1440 - initialMinutes) + requestMinutes
        }

        val currentCycle = timeSinceInitial % (cyclePeriod * 2 * 60)
        val periodInMinutes = cyclePeriod * 60

        return currentCycle < periodInMinutes
    }

    private fun canShowAgain(id: String): Boolean {
        // A null answer from the repository counts as not showable.
        return repository.canShowAgainCommTool(id) ?: false
    }
}
