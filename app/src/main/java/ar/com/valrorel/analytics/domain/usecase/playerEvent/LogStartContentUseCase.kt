/*
 * Turns the start of playback into one log event. It first opens a timing period on the shared
 * time register, then asks the factory for the event that fits the content type and hands it to
 * the strategy. LogStopContentUseCase builds the closing event with the same branch split.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy
import ar.com.valrorel.analytics.utils.EventsLogTimeRegister

internal class LogStartContentUseCase(
    private val eventsLogStrategy: EventsLogStrategy,
    private val eventsLogFactory: EventsLogFactory,
    private val eventsLogTimeRegister: EventsLogTimeRegister
) {

    /**
     * Live and restart events use channel and asset, catch-up types use the same fields, and every
     * other type is treated as VOD by resource id.
     */
    operator fun invoke(
        event: EventsLogObjectType,
        channelId: String?,
        assetId: String?,
        resourceId: String?
    ) {
        // The period starts before the event is queued, whichever branch runs.
        eventsLogTimeRegister.startPeriod()
        when (event) {
            // Tune-in events carry the asset id in the programId field. A null channel or asset id
            // is sent as an empty string rather than skipped.
            EventsLogObjectType.LIVE_CHANNEL, EventsLogObjectType.RESTART_TV -> {
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogTuneIn(
                        channelId = channelId.orEmpty(),
                        programId = assetId.orEmpty(),
                        objectType = event
                    )
                )
            }

            EventsLogObjectType.REVERSE_EPG, EventsLogObjectType.NDVR -> {
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogStartPlayCatchUp(
                        channelId = channelId.orEmpty(),
                        programId = assetId.orEmpty(),
                        objectType = event
                    )
                )
            }

            else -> {
                // Any type not listed above lands here, so a new enum value is logged as VOD with
                // only its resource id, and the channel and asset ids are dropped.
                eventsLogStrategy.addEvent(
                    eventsLogFactory.getLogStartPlayVod(
                        resourceId = resourceId.orEmpty(),
                        objectType = event
                    )
                )
            }
        }
    }
}
