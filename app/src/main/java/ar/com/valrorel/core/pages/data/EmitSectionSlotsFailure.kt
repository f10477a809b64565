/*
 * Emits a network error as the failure side of the section slots result, on the same collector
 * type that emitSectionSlots feeds with successes.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [ErrorNetwork] into a fail of [SectionSlot] list.
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<Either<List<SectionSlot>, ErrorNetwork>>.emitSectionSlotsFailure(
    network: ErrorNetwork
) {
    emit(Either.fail(network))
}
