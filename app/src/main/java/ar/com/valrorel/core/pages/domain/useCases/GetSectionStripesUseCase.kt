/*
 * Builds one page of a section's stripes by fetching slot data for stripes that need it and
 * dropping the ones whose slots come back empty or fail. The public entry wraps a single-emission
 * flow on a Main-dispatcher scope. The page logic computes the first index window from the offset
 * and hands it to a recursive helper. The helper keeps pulling further windows, each sized to the
 * room left on the page, until the page is full or the stripe list runs out.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesResponse
import ar.com.valrorel.core.pages.domain.models.IStripe
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlin.math.min

internal class GetSectionStripesUseCase(
    private val iPagesRepository: IPagesRepository
) {
    /**
     * The flow is cold and emits exactly one result, so no slot request runs until a collector
     * starts it.
     */
    suspend fun invoke(getSectionStripesRequest: GetSectionStripesRequest): FlowWrapper<Either<GetSectionStripesResponse, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = flow {
                emit(
                    getSectionStripes(getSectionStripesRequest)
                )
            }
        )

    private suspend fun getSectionStripes(getSectionStripesRequest: GetSectionStripesRequest): Either<GetSectionStripesResponse, ErrorNetwork> {

        // A new request id is written under this key on every page request, before any slot fetch.
        Settings().putString("x-request-id", buildXRequestID())

        // Clamped to the list end: offset 8, paginationSize 5 and 10 stripes give 8..9.
        val indexRange = getSectionStripesRequest.offset..(min(
            getSectionStripesRequest.offset + getSectionStripesRequest.paginationSize,
            getSectionStripesRequest.stripes.size
        ) - 1)

        val getStripeSlotsReturn = getStripesSlots(
            getSectionStripesRequest,
            indexRange,
            responseStripes = emptyList()
        )

        // A next page is reported only for a full page whose final stripe is not the request's
        // last stripe.
        val hasMore = getStripeSlotsReturn.stripes.size == getSectionStripesRequest.paginationSize &&
                getStripeSlotsReturn.stripes.last().id != getSectionStripesRequest.stripes.last().id

        return Either.success(
            GetSectionStripesResponse(
                stripes = getStripeSlotsReturn.stripes,
                nextOffset = getStripeSlotsReturn.nextOffset,
                hasNextPage = hasMore
            )
        )
    }

    /**
     * Collects stripes page by page, resolving slots for the stripes that have them and
     * dropping those whose slots come back empty, until a full page is filled or the
     * stripes run out.
     */
    private suspend fun getStripesSlots(
        getSectionStripesRequest: GetSectionStripesRequest,
        indexRange: IntRange,
        responseStripes: List<IStripe>
    ): GetStripeSlotsReturn {
        // The offset returned here has already been advanced past every stripe examined, so it
        // becomes the next page's starting offset.
        val stopCondition = (responseStripes.size == getSectionStripesRequest.paginationSize) ||
                (indexRange.first > getSectionStripesRequest.stripes.lastIndex)
        if (stopCondition)
            return GetStripeSlotsReturn(responseStripes, getSectionStripesRequest.offset)

        val subStripeList = getSectionStripesRequest.stripes.slice(indexRange)
        // These flows follow the order of the filtered stripes, which is why slotIterator advances
        // only on stripes that have slots.
        val slotsObservableList = subStripeList.filter { it.hasSlots() }.map {
            iPagesRepository.getStripeSlots(
                stripeId = it.id,
                refresh = false,
                sectionId = it.sectionId,
                adultStripes = getSectionStripesRequest.adultStripes,
                implementations = getSectionStripesRequest.implementations
            )
        }

        var slotIterator = 0

        val stripeList = responseStripes.toMutableList()

        subStripeList.forEach { stripe ->
            if (!stripe.hasSlots())
                stripeList.add(stripe)
            else {
                // Only the first emission is read. A failure, an empty flow or an empty slot list
                // drops the stripe from the page.
                slotsObservableList[slotIterator].firstOrNull()?.fold(
                    success = { slotsResponse ->
                        if (slotsResponse.slots.isNotEmpty())
                            stripeList.add(stripe.updateWithSlotsResponse(slotsResponse))
                    },
                    fail = { }
                )
                slotIterator++
            }
        }

        // The next window equals the remaining room: range 0..9, page 10, and 7 kept give 10..12.
        val finalCapacity = indexRange.last + 1 + getSectionStripesRequest.paginationSize - stripeList.size
        val finalIndex = min(finalCapacity, getSectionStripesRequest.stripes.size)

        return getStripesSlots(
            getSectionStripesRequest = getSectionStripesRequest.copy(
                offset = getSectionStripesRequest.offset + subStripeList.size
            ),
            indexRange = indexRange.last + 1..finalIndex - 1,
            responseStripes = stripeList
        )
    }

    private data class GetStripeSlotsReturn(val stripes: List<IStripe>, val nextOffset: Int)
}
