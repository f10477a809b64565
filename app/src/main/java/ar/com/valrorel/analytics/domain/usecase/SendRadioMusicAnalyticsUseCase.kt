/*
 * Records one radio-playback analytics event and reports the outcome as an Either inside a
 * FlowWrapper. invoke pairs a new IO coroutine scope with the flow that sendRadioMusicAnalytics
 * builds. When collected, that flow passes one Events record to the EventStrategy, emits success,
 * and turns any thrown exception into a failure value instead of letting it escape.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.data.remote.model.request.Events
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsLogLevel
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsObjectType
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsProtocol
import ar.com.valrorel.analytics.domain.entity.EventsAnalyticsType
import ar.com.valrorel.analytics.domain.strategy.EventStrategy
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildErrorNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

internal class SendRadioMusicAnalyticsUseCase(
    private val eventStrategy: EventStrategy
) {

    companion object {
        private const val OBJECT_ID_RADIO = "RADIO"
    }

    /**
     * Each call creates its own scope, so separate calls share no job. SupervisorJob stops one
     * failing child from cancelling the others in that scope.
     */
    operator fun invoke(
        eventType: EventsAnalyticsType,
        assetId: String
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        return FlowWrapper(
            coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow = sendRadioMusicAnalytics(eventType, assetId)
        )
    }

    private fun sendRadioMusicAnalytics(
        eventType: EventsAnalyticsType,
        assetId: String
    ): Flow<Either<Unit, ErrorNetwork>> = flow {
        // Only eventType and assetId vary, and assetId goes into name; the other fields are fixed.
        // epochSeconds drops the fraction, so an instant 1000.9 s after the epoch records 1000.
        eventStrategy.addAnalytics(
            Events(
                date = Clock.System.now().epochSeconds,
                transaction = EventsAnalyticsProtocol.RTSP.toString(),
                loglevel = EventsAnalyticsLogLevel.INFO.toString(),
                eventType = eventType.toString(),
                type = EventsAnalyticsObjectType.LIVE_CHANNEL.toString(),
                idobject = OBJECT_ID_RADIO,
                name = assetId
            )
        )
        // Success is emitted only if addAnalytics returns without throwing; otherwise catch emits
        // fail built from the exception.
        emit(Either.success(Unit))
    }.catch { e ->
        emit(Either.fail(e.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)
}
