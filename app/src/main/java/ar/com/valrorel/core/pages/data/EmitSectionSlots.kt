/*
 * Wraps a section response as a success holding the section slots that toSectionSlots builds from
 * it, and emits it to the flow collector of section slot results.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import ar.com.valrorel.core.pages.domain.models.toSectionSlots
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [SlotSectionDataResponse] into a success of [SectionSlot] list.
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<Either<List<SectionSlot>, ErrorNetwork>>.emitSectionSlots(
    response: SlotSectionDataResponse
) {
    // toSectionSlots runs before emit, so if it throws, nothing is emitted and the exception
    // reaches the caller.
    emit(Either.success(response.toSectionSlots()))
}
