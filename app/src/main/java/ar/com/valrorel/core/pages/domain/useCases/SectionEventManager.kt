/*
 * Publishes section events through one shared flow: construction starts an interval timer on a
 * background scope that emits RefreshLiveTVStripes stamped with the current epoch milliseconds
 * each period, and invoke hands that flow to callers wrapped with a main-thread scope.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.ITimeProvider
import ar.com.valrorel.core.common.utils.IntervalTimer
import ar.com.valrorel.core.common.utils.REFRESH_LIVE_TV_INTERVAL_IN_MILLIS
import ar.com.valrorel.core.pages.domain.models.SectionEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SectionEventManager(
    private val intervalTimer: IntervalTimer,
    private val timeProvider: ITimeProvider
) {

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted with no collector is dropped.
     */
    private val _eventFlow = MutableSharedFlow<SectionEvents>()
    private val eventFlow: SharedFlow<SectionEvents> = _eventFlow
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    operator fun invoke() : FlowWrapper<SectionEvents> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            eventFlow
        )
    }
    // Emits a live TV refresh event every 15 minutes
    private fun startLiveTVRefreshTimer() {
        scope.launch {
            intervalTimer.start(REFRESH_LIVE_TV_INTERVAL_IN_MILLIS) {
                _eventFlow.emit(SectionEvents.RefreshLiveTVStripes(timeProvider.nowEpochInMillis()))
            }
        }
    }
    /**
     * The timer starts at construction, so ticks before the first collection are lost.
     */
    init {
        startLiveTVRefreshTimer()
    }
}
