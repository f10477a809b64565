/*
 * Builds a VOD purchase event from the resource id and price through the factory, then adds it to
 * the events log strategy.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogPurchaseCommand(
    private val strategy: EventsLogStrategy,
    private val eventsLogFactory: EventsLogFactory
) {
    operator fun invoke(resourceId: String, price: Float) {
        strategy.addEvent(eventsLogFactory.purchaseVOD(resourceId, price))
    }
}
