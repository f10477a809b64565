package ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase

import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.RedShiftStrategy
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.TableauTimeManager
import ar.com.midarix.attv.android.myminerva.models.Event
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsType

/**
 * Logs an event to RedShift. A start event restarts the playback time; a stop event without a
 * duration gets the time since that start.
 */
class SendRedShiftLogUseCase(
    private val tableauTimeManager: TableauTimeManager,
    private val redShiftStrategy: RedShiftStrategy
) {
    suspend operator fun invoke(event: Event): Boolean {
        val log = when (event.type) {
            EventsAnalyticsType.TUNE_IN, EventsAnalyticsType.START_PLAYING -> event.also { tableauTimeManager.resetTime() }
            EventsAnalyticsType.TUNE_OUT, EventsAnalyticsType.STOP_PLAYING -> if (event.duration == null) event.copy(duration = tableauTimeManager.calculateDuration()) else event
            else -> event
        }
        return redShiftStrategy.send(listOf(log))
    }
}
