/*
 * Logs a purchase: the factory builds an event from the resource id and price, and the strategy's
 * addEvent receives it.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogPurchaseVodUseCase(
    private val strategy: EventsLogStrategy,
    private val eventsLogFactory: EventsLogFactory
) {
    /**
     * Returns nothing.
     */
    operator fun invoke(resourceId: String, price: Float) {
        strategy.addEvent(eventsLogFactory.purchaseVOD(resourceId, price))
    }
}
