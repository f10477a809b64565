/*
 * Forwards section responses from a source flow into a collector of section slot results. It
 * collects the source with a SectionSlotsCollector that wraps this collector.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [source] into this collector through a [SectionSlotsCollector].
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<Either<List<SectionSlot>, ErrorNetwork>>.transformSectionSlots(
    source: Flow<SlotSectionDataResponse>
) {
    // collect suspends until the source completes, and errors from the source reach the caller.
    source.collect(SectionSlotsCollector(collector = this))
}
