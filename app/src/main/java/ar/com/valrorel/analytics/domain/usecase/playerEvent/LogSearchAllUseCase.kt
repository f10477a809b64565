/*
 * Logs a search: the factory turns the search words into an event, passed unchanged, and the
 * strategy's addEvent receives it.
 */
package ar.com.valrorel.analytics.domain.usecase.playerEvent

import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy

internal class LogSearchAllUseCase(
    private val strategy: EventsLogStrategy,
    private val factory: EventsLogFactory
) {
    operator fun invoke(words: String) {
        strategy.addEvent(
            factory.getLogSearch(words)
        )
    }
}
