/*
 * Turns the end of playback into one log event by choosing the factory method that fits the
 * content type and passing its result to the strategy. Unlike the start use case, it holds no time
 * register, so it neither opens nor closes a timing period.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogStopContentUseCase(
    private val eventsLogStrategy: EventsLogStrategy,
    private val eventsLogFactory: EventsLogFactory
) {

    /**
     * Mirrors LogStartContentUseCase. The same event types choose tune-out, catch-up stop or VOD
     * stop, and null ids are sent as empty strings.
     */
    operator fun invoke(
        event: EventsLogObjectType,
        channelId: String?,
        assetId: String?,
        resourceId: String?
    ) {
        when (event) {
            EventsLogObjectType.LIVE_CHANNEL, EventsLogObjectType.RESTART_TV -> {
                // The live and restart branch ends with a tune-out, the counterpart of the tune-in
                // sent on start, again with the asset id as programId.
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogTuneOut(
                        channelId = channelId.orEmpty(),
                        programId = assetId.orEmpty(),
                        objectType = event
                    )
                )
            }

            EventsLogObjectType.REVERSE_EPG, EventsLogObjectType.NDVR -> {
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogStopPlayCatchUp(
                        channelId = channelId.orEmpty(),
                        programId = assetId.orEmpty(),
                        objectType = event
                    )
                )
            }

            else -> {
                // Types other than the four listed fall back to a VOD stop keyed only by resource
                // id.
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogStopPlayVod(
                        resourceId = resourceId.orEmpty(),
                        objectType = event
                    )
                )
            }
        }
    }
}
