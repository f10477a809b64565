package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspend-side driver for the Grid-of-Posters (GOP) load pipeline.
 *
 * Builds the domain `Stripe`, normalizes newly-loaded slots, and emits a
 * [GetGOPResponse] flagged as more-data-available iff the requested
 * page filled the configured page size.
 */
internal suspend fun loadGridOfPostersSlots(
    repository: PagesRepositoryImpl,
    response: SlotSectionDataResponse,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
    pageSize: Int,
    page: Int,
    collector: FlowCollector<Either<GetGOPResponse, ErrorNetwork>>,
    stripeId: String
) {
    // Nothing is emitted when slotStripes is null or has no stripe with stripeId, so the collector
    // sees nothing for this response.
    val stripeResponse =
        (response.slotStripes?.firstOrNull { it.id == stripeId })
            ?: return

    // GOP-layout stripes are always Portrait.
    if (stripeResponse.style?.orientation != "Portrait") {
        // This changes the response object in place, before stripeBuilder and getSlotContent read
        // it. A null style stays null.
        stripeResponse.style?.apply {
            this.orientation = "Portrait"
            this.mtags = listOf("TEXT", "VERTICAL")
        }
    }

    val stripe = stripeBuilder(
        slotStripe = stripeResponse,
        language = repository.cache.language,
        sectionId = sectionId,
        adultStripes = adultStripes,
        implementations = implementations,
        sdkPlatform = repository.getSDKPlatformUseCase()
    )

    // VIEW_MORE is dropped only for the slot content. stripeBuilder above still received the
    // unfiltered implementations.
    val updatedImplementations = implementations.copy(
        slots = implementations.slots.filter {
            it != ISlotImplemented.VIEW_MORE
        }
    )

    val stripeSlots = repository.getSlotContent(
        slotStripeResponse = stripeResponse,
        pageSize = pageSize,
        currentPage = page,
        adultStripes = adultStripes,
        implementations = updatedImplementations
    )

    // Reset + dedupe for pagination. On the first page (`page == 0`),
    // strip any leftover ids for this section; then drop slots whose ids
    // are already in the cache; finally record the surviving slots' ids
    // under `cache.gopSlotsIdsLoaded[sectionId]`.
    if (page == 0) {
        // This is cleared before filtering so that a reload from page 0 is not deduplicated
        // against ids from an earlier pass.
        repository.cache.gopSlotsIdsLoaded.remove(sectionId)
    }
    // The count is taken before deduplication, so hasMorePages depends on the raw fetch, not on
    // how many slots survive.
    val fetchedSlotsCount = stripeSlots.slots.size
    val slots = repository.filterAlreadyLoadedSlots(
        sectionId = sectionId,
        slots = stripeSlots.slots
    )

    if (repository.cache.gopSlotsIdsLoaded.containsKey(sectionId)) {
        repository.cache.gopSlotsIdsLoaded[sectionId]?.addAll(slots.map { it.slotId })
    } else {
        repository.cache.gopSlotsIdsLoaded[sectionId] = slots.map { it.slotId }.toMutableList()
    }

    val stripeWithSlots = stripe.updateWithSlotsResponse(
        GetStripeSlotsResponse(
            slotsQuantity = 0L,
            slots = slots
        )
    )

    // "There are more items to load?" check.
    // `(pageSize > 0 && fetchedCount == cache.accumulatedCount)` means no
    // more pages once the cache count matches the raw fetched count;
    // otherwise a full page (`fetchedCount == pageSize`) signals that more
    // items may be available.
    val hasMorePages =
        !((pageSize > 0 &&
            fetchedSlotsCount == repository.cache.accumulatedContents.size) ||
            fetchedSlotsCount != pageSize)
    // For example, pageSize 20 with 20 fetched and 35 accumulated gives true. 12 fetched gives
    // false. 20 fetched with 20 accumulated gives false.
    collector.emit(Either.success(GetGOPResponse(stripeWithSlots, hasMorePages)))
}
