/*
 * Builds a trick-play event for one resource from its id, content type and the given trick-play
 * data through the factory, then adds it to the events log strategy without returning anything.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.entity.events.EventsLogTrickplay
import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogTrickPlayUseCase(
    private val strategy: EventsLogStrategy,
    private val eventsLogFactory: EventsLogFactory
) {
    operator fun invoke(resourceId: String, contentType: EventsLogObjectType, events: EventsLogTrickplay) {
        strategy.addEvent(eventsLogFactory.getLogTrickPlay(resourceId, contentType, events))
    }
}
