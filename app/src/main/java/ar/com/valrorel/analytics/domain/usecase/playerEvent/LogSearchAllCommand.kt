/*
 * Turns the searched words into a search event through the factory, then adds it to the events log
 * strategy.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogSearchAllCommand(
    private val strategy: EventsLogStrategy,
    private val factory: EventsLogFactory
) {
    operator fun invoke(words: String) {
        strategy.addEvent(factory.getLogSearch(words))
    }
}
