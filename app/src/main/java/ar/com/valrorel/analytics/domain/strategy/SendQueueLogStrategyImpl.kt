/*
 * Queues flow logs in a FIFO and sends them one at a time from a single worker coroutine on the
 * given scope, retrying failures. sendLog launches a coroutine that enqueues a LogItem carrying
 * its retry budget, resets the shared retry counter and starts the worker if none is active. It
 * returns true without waiting for delivery. The worker waits the configured delay before each
 * attempt and stops when the queue empties or consecutive failures exceed the configured limit.
 */
package ar.com.valrorel.analytics.domain.strategy

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.IFlowLogRepository
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SendQueueLogStrategyImpl(
    private val scope: CoroutineScope,
    private val analyticsConfigCache: AnalyticsConfigCache,
) : IFlowLogStrategy {
    private lateinit var delayedJob: Job
    /**
     * With maxNumberOfRetryLog 3, a failing item is put back with 2, then 1, and dropped on its
     * third failure.
     */
    private fun setDelayedJob() = scope.launch {
        while (fifoQueue.isNotEmpty()) {
            delay(analyticsConfigCache.queueStrategyConfig.delayTimeToSendEvents)
            var success = true
            val logItem = fifoQueue.firstOrNull()
            fifoQueue.removeFirstOrNull()
            logItem?.let {
                // An empty flow counts as a failure.
                success = logItem.flowLogRepository.sendLog(logItem.flowLog).firstOrNull() ?: false
                if (!success) {
                    // Failed logs go back to the head of the queue while they have retries left
                    retry += 1
                    logItem.maxNumberOfRetryLog -= 1
                    if (logItem.maxNumberOfRetryLog > 0) {
                        fifoQueue.addFirst(logItem)
                    }
                } else {
                    retry = 0
                }
                // retry counts consecutive failures across all items, so with a limit of 2 the
                // third failure in a row stops the worker at its next delay. Items still queued
                // then wait for the next sendLog to restart it.
                if (retry > analyticsConfigCache.queueStrategyConfig.maxNumberOfRetry) {
                    cancel()
                }
            }
        }
    }

    private var retry = 0
    private val fifoQueue = ArrayDeque<LogItem>()

    override suspend fun sendLog(
        flowLogRepository: IFlowLogRepository,
        flowLog: FlowLog
    ): Boolean {
        scope.launch {
            try {
                fifoQueue.add(LogItem(flowLogRepository, flowLog, analyticsConfigCache.queueStrategyConfig.maxNumberOfRetryLog))
            } catch (ex: Exception) {
                fifoQueue.removeFirstOrNull()
                fifoQueue.add(LogItem(flowLogRepository, flowLog, analyticsConfigCache.queueStrategyConfig.maxNumberOfRetryLog))
            }
            // Gives a worker stopped by too many failures a fresh budget when it restarts.
            retry = 0
            if (!::delayedJob.isInitialized) {
                delayedJob = setDelayedJob()
            } else {
                if (delayedJob.isCancelled) {
                    delayedJob = setDelayedJob()
                } else {
                    if (delayedJob.isCompleted) {
                        delayedJob = setDelayedJob()
                    }
                }
            }
        }
        return true
    }

    /**
     * maxNumberOfRetryLog is the item's remaining attempts and is decremented in place.
     */
    data class LogItem(
        val flowLogRepository: IFlowLogRepository,
        val flowLog: FlowLog,
        var maxNumberOfRetryLog: Int
    )

}
