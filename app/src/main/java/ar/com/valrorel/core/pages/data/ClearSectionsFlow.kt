package ar.com.valrorel.core.pages.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a single [Unit] to signal that the sections have been cleared.
 */
internal suspend fun FlowCollector<Unit>.emitClearedSections() = emit(Unit)
