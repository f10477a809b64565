/*
 * Batches radio analytics events. Each call to sendRadioMusicAnalytics builds an event and adds it
 * to the shared cache list, then either starts a delayed send or, if a timer is already pending
 * with enough events queued, sends at once. The repository's sendAnalytics flow does the actual
 * sending and is collected only for its side effect. Callers get the outcome as an Either.
 */
package ar.com.valrorel.analytics.domain

import ar.com.valrorel.analytics.data.local.RadioMusicAnalyticsCache
import ar.com.valrorel.analytics.data.remote.model.request.Events
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsLogLevel
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsObjectType
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsProtocol
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildErrorNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

internal class EventStrategy(
    private val iRadioMusicAnalyticsRepository: IRadioMusicAnalyticsRepository,
    private val radioMusicAnalyticsCache: RadioMusicAnalyticsCache
) {
    /**
     * Pending timer; when it is null, cancelled or completed, no send is scheduled.
     */
    private var delayedJob: Job? = null

    private fun setDelayedJob(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            delay(DELAY_TIME_TO_SEND_EVENTS)
            iRadioMusicAnalyticsRepository.sendAnalytics().collect {}
            // Cancelling itself after the send leaves the job cancelled, so the next event starts
            // a fresh timer.
            delayedJob!!.cancel()
        }
    }

    // Queues the event; pending events are sent after a delay, or right away once enough are queued.
    private suspend fun addAnalytics(event: Events) {
        // The event is added before the checks, so the size test below counts this event.
        radioMusicAnalyticsCache.event.add(event)

        when {
            delayedJob == null || delayedJob!!.isCancelled -> {
                delayedJob = setDelayedJob()
            }

            delayedJob!!.isCompleted -> {
                delayedJob = setDelayedJob()
            }

            // This branch is reached only while a timer is still pending: for example, the fifth
            // event within the delay window cancels the timer and sends immediately.
            radioMusicAnalyticsCache.event.size >= MAX_NUMBER_OF_SENT_EVENTS -> {
                delayedJob!!.cancel()
                iRadioMusicAnalyticsRepository.sendAnalytics().collect {}
            }
        }
    }

    /**
     * The flow is cold, so the event is queued only when it is collected; any exception from
     * queueing is emitted as Either.fail instead of thrown.
     */
    fun sendRadioMusicAnalytics(eventType: EventsAnalyticsType, assetId: String): Flow<Either<Unit, ErrorNetwork>> =
        flow {
            val events = Events(
                timestamp = Clock.System.now().epochSeconds,
                protocol = EventsAnalyticsProtocol.RTSP.toString(),
                logLevel = EventsAnalyticsLogLevel.INFO.toString(),
                type = eventType.toString(),
                object_type = EventsAnalyticsObjectType.LIVE_CHANNEL.toString(),
                object_id = OBJECT_ID_RADIO,
                object__owner = assetId
            )
            addAnalytics(events)
            emit(Either.success(Unit))
        }.catch {
            emit(Either.fail(it.buildErrorNetwork()))
        }.flowOn(Dispatchers.IO)

    companion object {
        // The value is in milliseconds for delay, so five minutes.
        private const val DELAY_TIME_TO_SEND_EVENTS = 300000L
        private const val MAX_NUMBER_OF_SENT_EVENTS = 5
        private const val OBJECT_ID_RADIO = "RADIO"
    }
}
