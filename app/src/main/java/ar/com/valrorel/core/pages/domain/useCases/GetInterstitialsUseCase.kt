/*
 * Chooses the interstitial for a page: from the first batch the repository emits, the first DTO
 * that is active, lists the page, fits its schedule and is allowed again is converted and
 * returned. Schedules are either a date range with a daily hour window, or a chain of periods in
 * which display switches on and off every timeBetweenInterstitials hours. The stored key
 * lastInterstitialRequestTime is written on success and read by exposeInPeriods.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.Interstitial
import ar.com.valrorel.core.pages.domain.models.InterstitialPeriod
import ar.com.valrorel.core.pages.domain.models.InterstitialTargetError
import ar.com.valrorel.core.pages.domain.models.InterstitialsDTO
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

class GetInterstitialsUseCase(private val iPagesRepository: IPagesRepository){

    /**
     * The flow builder is cold, so handleInterstitial runs when the flow is collected and emits
     * one value.
     */
    suspend operator fun invoke(pageId: Int): FlowWrapper<Either<Interstitial?, ErrorNetwork>?> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                emit(handleInterstitial(pageId))
            }
        )
    }

    private suspend fun handleInterstitial(pageId: Int): Either<Interstitial?, ErrorNetwork>? {
        // Only the first emission is used; an empty repository flow yields a null result.
        val data = iPagesRepository.getInterstitials().firstOrNull()

        return data?.carryOn {
            var interstitial: Interstitial? = null

            // Only the first matching DTO is tried; if its conversion throws
            // InterstitialTargetError, success(null) is returned and later DTOs are not tried.
            val interstitialDto = it.firstOrNull { isValidInterstitial(it, pageId) }

            if (interstitialDto != null) {
                try {
                    interstitial = interstitialDto.toInterstitial()
                } catch (_: InterstitialTargetError) {
                }
            }

            // The time is saved only when an interstitial is returned. exposeInPeriods starts the
            // on/off cycle at the time of day of initialDay.
            if (interstitial != null) {
                val settings: Settings = Settings()
                settings.putLong("lastInterstitialRequestTime", Clock.System.now().toEpochMilliseconds())
            }
            success<Interstitial>(interstitial)
        }
    }

    /**
     * The checks short-circuit, so the repository is asked about repeat display last. Page ids
     * compare as text, so pageId 7 matches "7".
     */
    private fun isValidInterstitial(dto: InterstitialsDTO, pageId: Int): Boolean {
        return dto.active &&
                dto.interstitialPages.contains(pageId.toString()) &&
                availableLogic(dto) &&
                canShowInterstitialAgain(dto.interstitialId)
    }

    private fun availableLogic(dto: InterstitialsDTO): Boolean {
        // Any other logicType, including an unknown one, uses the period cycle.
        return if (dto.logicType == "alwaysBetweenHoursAndSpecificDays") {
            exposeBetweenSpecificDay(dto)
        } else {
            exposeInPeriods(dto)
        }
    }

    private fun convertStringToLocalTime(timeString: String): LocalTime {
        // Parses ISO time text such as "09:30"; malformed text throws, and nothing here catches
        // it.
        return LocalTime.parse(timeString)
    }

    private fun exposeBetweenSpecificDay(dto: InterstitialsDTO): Boolean {
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val startDate = Instant.fromEpochMilliseconds(dto.days.initialDay).toLocalDateTime(TimeZone.currentSystemDefault())
        val endDate = Instant.fromEpochMilliseconds(dto.days.lastDay).toLocalDateTime(TimeZone.currentSystemDefault())

        val startTime = convertStringToLocalTime(dto.hours.initialHour)
        val endTime = convertStringToLocalTime(dto.hours.lastHour)

        // All bounds are inclusive, so with hours 09:00 to 18:00 a request at exactly 18:00 still
        // shows.
        return now >= startDate &&
                now <= endDate &&
                now.time in startTime..endTime
    }

    private fun shouldShowInterstitial(initialHour: LocalTime,
                                       requestHour: LocalTime,
                                       cyclePeriod: Int): Boolean {
        val initialMinutes = initialHour.hour * 60 + initialHour.minute
        val requestMinutes = requestHour.hour * 60 + requestHour.minute
        val displayDurationMinutes = cyclePeriod * 60

        // Minutes are counted forward from initialHour across midnight: initial 22:00 (1320) and
        // request 01:00 (60) give 120 + 60 = 180.
        val minutesSinceInitial = if (requestMinutes >= initialMinutes) {
            requestMinutes - initialMinutes
        } else {
            // Es el dia siguiente
            (24 * 60 - initialMinutes) + requestMinutes
        }

        // A cycle lasts 2 * cyclePeriod hours and shows in its first half: from 08:00 with
        // cyclePeriod 2, 09:00 (60 of 240) shows, but 11:30 (210) does not. A cyclePeriod of 0
        // makes the modulo throw ArithmeticException.
        return (minutesSinceInitial % (cyclePeriod * 2 * 60)) < displayDurationMinutes
    }

    private fun exposeInPeriods(dto: InterstitialsDTO): Boolean {
        val settings: Settings = Settings()
        // With no stored time, the epoch is read.
        val lastRequestTime = settings.getLong("lastInterstitialRequestTime", 0L)
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val startDate = Instant.fromEpochMilliseconds(dto.days.initialDay).toLocalDateTime(TimeZone.currentSystemDefault())
        val endDate = Instant.fromEpochMilliseconds(dto.days.lastDay).toLocalDateTime(TimeZone.currentSystemDefault())
        val lastRequest = Instant.fromEpochMilliseconds(lastRequestTime).toLocalDateTime(TimeZone.currentSystemDefault())

        // The on/off cycle is anchored at startDate's time of day, not at the start of the current
        // period.
        return if (now >= startDate && now <= endDate) {
            val periodRanges = calculatePeriodRanges(startDate, dto.periods)
            findCurrentPeriod(now, periodRanges)?.let { index ->
                shouldShowInterstitial(
                    startDate.time,
                    now.time,
                    dto.periods[index].timeBetweenInterstitials,
                )
            } ?: false
        } else {
            false
        }
    }

    private fun calculatePeriodRanges(
        startDate: LocalDateTime,
        periods: List<InterstitialPeriod>,
    ): List<Pair<LocalDateTime, LocalDateTime>> {
        var currentDate = startDate
        // Periods are laid end to end and keep startDate's time of day: day 1 at 10:00 with
        // durations 3 and 2 gives day 1 to 4, then day 4 to 6.
        return periods.map { period ->
            val endDate = LocalDateTime(
                currentDate.date.plus(DatePeriod(days = period.promoDurationInDays)),
                currentDate.time
            )
            // let captures the old start before currentDate advances, so each range begins where
            // the previous one ended.
            currentDate.let { start ->
                currentDate = endDate
                Pair(start, endDate)
            }
        }
    }

    private fun findCurrentPeriod(
        date: LocalDateTime,
        periodRanges: List<Pair<LocalDateTime, LocalDateTime>>,
    ): Int? {
        // Ranges exclude their end, so a boundary instant belongs to the later period; -1 becomes
        // null.
        return periodRanges.indexOfFirst { (start, end) ->
            date >= start && date < end
        }.takeIf { it != -1 }
    }

    private fun canShowInterstitialAgain(id: String): Boolean {
        // A null answer from the repository counts as not showable.
        return iPagesRepository.canShowAgainInterstitial(id) ?: false
    }
}
