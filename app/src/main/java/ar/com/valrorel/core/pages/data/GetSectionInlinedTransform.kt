/*
 * Collects the upstream flow of slot-section results into a collector from
 * getSectionInlinedCollector, which receives the downstream collector and every request option
 * unchanged, so each emitted result is turned into the section response there.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun PagesRepositoryImpl.getSectionInlinedTransform(
    flow: Flow<Either<SlotSectionDataResponse, ErrorNetwork>>,
    collector: FlowCollector<Either<GetSectionResponse, ErrorNetwork>>,
    language: String,
    filteredStripeIds: List<String>?,
    hasSubscriptions: Boolean,
    sectionId: String,
    adultStripes: List<String>?,
    implementation: Implementations?
) {
    // collect suspends until the upstream flow completes or fails, so this call returns only after
    // every value has been handled.
    flow.collect(
        getSectionInlinedCollector(
            collector,
            language,
            filteredStripeIds,
            hasSubscriptions,
            sectionId,
            adultStripes,
            implementation
        )
    )
}
