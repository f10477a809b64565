/*
 * Publishes timed search events to subscribers. Construction launches a repeating timer on a
 * Default-dispatcher scope the manager owns, and each tick emits a RefreshPreSearchLiveTVStripes
 * event with the current epoch time into a shared flow that invoke exposes.
 */
package ar.com.valrorel.core.search.domain.useCases

import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.ITimeProvider
import ar.com.valrorel.core.common.utils.IntervalTimer
import ar.com.valrorel.core.common.utils.REFRESH_LIVE_TV_INTERVAL_IN_MILLIS
import ar.com.valrorel.core.search.domain.models.SearchEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class SearchEventManager(
    private val intervalTimer: IntervalTimer,
    private val timeProvider: ITimeProvider
) {

    /**
     * With default settings there is no replay or buffer: events emitted while nobody collects are
     * dropped, and emit suspends until every current subscriber takes the event.
     */
    private val _eventFlow = MutableSharedFlow<SearchEvents>()
    private val eventFlow: SharedFlow<SearchEvents> = _eventFlow
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Every call wraps the same eventFlow, so all callers see the same events; only the wrapping
     * scope is new.
     */
    operator fun invoke(): FlowWrapper<SearchEvents> {
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), eventFlow)
    }

    init {
        startPreSearchLiveTVRefreshTimer()
    }

    private fun startPreSearchLiveTVRefreshTimer() {
        scope.launch {
            // Refresh every 15 minutes
            intervalTimer.start(REFRESH_LIVE_TV_INTERVAL_IN_MILLIS) {
                _eventFlow.emit(SearchEvents.RefreshPreSearchLiveTVStripes(timeProvider.nowEpochInMillis()))
            }
        }
    }

}
