/*
 * Buffers analytics log events in a queue and sends them through the repository in batches.
 * addEvent enqueues each event and starts a five-minute timer when none is active; while a timer
 * runs, every fifth queued event cancels it and starts an immediate send. sendAnalytic chooses
 * what to send from the log level and the queue size, and removes sent entries on success.
 */
package ar.com.valrorel.analytics.domain.strategy

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.EventsLogRepository
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.entity.events.EventsLogEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal class EventsLogStrategy(
    private val coroutineScope: CoroutineScope,
    private val eventsLogRepository: EventsLogRepository,
    private val analyticsConfigCache: AnalyticsConfigCache,
) {

    private var delayedJob: Job? = null

    internal val fifoQueue = ArrayDeque<EventsLogEntity>()

    fun addEvent(data: EventsLogEntity) {
        // A null job makes both sides true, so the first event, like any event after the timer
        // finished or was cancelled, takes the true branch and then schedules a new timer.
        when (delayedJob?.isCompleted != false || delayedJob?.isCancelled != false) {
            true -> synchronized(fifoQueue) { fifoQueue.add(data) }
            false -> {
                synchronized(fifoQueue) { fifoQueue.add(data) }
                // With a timer pending and four events queued, the fifth makes the size 5, so the
                // timer is cancelled and a send starts at once.
                if (fifoQueue.size % MAX_NUMBER_OF_SENT_EVENTS == 0) {
                    delayedJob?.cancel()
                    coroutineScope.launch { sendData() }
                }
                return
            }
        }
        delayedJob = setDelayedJob()
    }

    private fun setDelayedJob(): Job {
        return coroutineScope.launch {
            delay(DELAY_TIME_TO_SEND_EVENTS)
            sendData()
        }
    }

    private suspend fun sendData() {
        // Only the first value emitted is awaited, and collection stops there.
        sendAnalytic().firstOrNull()
    }

    // The predicates below never match, so every result of the repository flow is handled.
    private fun sendAnalytic(): Flow<Boolean> = flow<Boolean> {

        when {
            analyticsConfigCache.eventsLogLevel == LogLevel.OFF -> fifoQueue.clear()
            fifoQueue.isEmpty() -> {}
            // With five or more queued, only the oldest five are sent and the rest wait for a
            // later trigger; on success exactly five are cleared outright, otherwise the sent
            // entries are removed by equality.
            fifoQueue.size >= MAX_NUMBER_OF_SENT_EVENTS -> {
                val listFifoQueue = fifoQueue.take(MAX_NUMBER_OF_SENT_EVENTS)
                eventsLogRepository.sendEvent(listFifoQueue).firstOrNull { either ->
                    either.suspendFold(
                        { isSuccess ->
                            when (fifoQueue.size == MAX_NUMBER_OF_SENT_EVENTS) {
                                true -> fifoQueue.clear()
                                false -> fifoQueue.removeAll(listFifoQueue)
                            }
                            emit(isSuccess)
                        },
                        { emit(false) },
                    )
                    false
                }
            }
            else -> {
                // With fewer than five queued, a snapshot of the whole queue is sent, so events
                // added during the send stay unless equal to a sent one.
                val listFifoQueue = synchronized(fifoQueue) { fifoQueue.toList() }
                eventsLogRepository.sendEvent(listFifoQueue).firstOrNull { either ->
                    either.suspendFold(
                        { isSuccess ->
                            synchronized(fifoQueue) { fifoQueue.removeAll(listFifoQueue) }
                            emit(isSuccess)
                        },
                        { emit(false) },
                    )
                    false
                }
            }
        }
        emit(true)
    }.catch { emit(false) }.conflate().flowOn(Dispatchers.IO)

    companion object {
        // Five minutes, 300000 ms.
        private const val DELAY_TIME_TO_SEND_EVENTS = 5 * 60 * 1000L
        private const val MAX_NUMBER_OF_SENT_EVENTS = 5
    }
}
