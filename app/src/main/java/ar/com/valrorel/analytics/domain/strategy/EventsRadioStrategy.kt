/*
 * Buffers analytics events in the cache and sends them through the repository, either after a
 * delay or at once when enough have piled up. addAnalytics appends each event and starts a delayed
 * job when none is pending, meaning the job was never made, was cancelled or has completed. That
 * job waits, collects the send flow and then cancels itself.
 */
package ar.com.valrorel.analytics.domain.strategy

import ar.com.valrorel.analytics.data.local.RadioMusicAnalyticsCache
import ar.com.valrorel.analytics.data.remote.model.request.Events
import ar.com.valrorel.analytics.domain.IRadioMusicAnalyticsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EventsRadioStrategy(
    private val iRadioMusicAnalyticsRepository: IRadioMusicAnalyticsRepository,
    private val radioMusicAnalyticsCache: RadioMusicAnalyticsCache
) {

    private lateinit var delayedJob: Job
    private fun setDelayedJob() = CoroutineScope(Dispatchers.IO).launch {
        delay(DELAY_TIME_TO_SEND_EVENTS)
        iRadioMusicAnalyticsRepository.sendAnalytics().collect { }
        delayedJob.cancel()
    }

    internal suspend fun addAnalytics(event: Events) {
        radioMusicAnalyticsCache.event.add(event)
        // A new timer starts only when no job is pending, so later events never reset it: events
        // added at minute 0 and minute 2 both go out at minute 5.
        if (!::delayedJob.isInitialized) {
            delayedJob = setDelayedJob()
        } else if (delayedJob.isCancelled) {
            delayedJob = setDelayedJob()
        } else if (delayedJob.isCompleted) {
            delayedJob = setDelayedJob()
        } else if (radioMusicAnalyticsCache.event.size >= MAX_NUMBER_OF_SENT_EVENTS) {
            // Enough events queued: send them right away instead of waiting for the delayed job
            delayedJob.cancel()
            // Runs in the caller's coroutine, so addAnalytics suspends until the send flow
            // finishes; the next call sees the cancelled job and starts a fresh timer.
            iRadioMusicAnalyticsRepository.sendAnalytics().collect { }
        }
    }

    companion object {
        /**
         * Milliseconds for delay, so 300000 is five minutes.
         */
        private const val DELAY_TIME_TO_SEND_EVENTS = 300000L
        private const val MAX_NUMBER_OF_SENT_EVENTS = 5
    }
}
