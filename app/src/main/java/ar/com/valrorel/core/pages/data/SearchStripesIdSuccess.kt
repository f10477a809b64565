/*
 * Handles a successful section response by storing it as the current in-memory section and then
 * emitting its search stripe ids as one string.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.data.mappers.getSearchStripes
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<String, ErrorNetwork>>.emitSearchStripesSuccess(
    response: SlotSectionDataResponse,
    impl: PagesRepositoryImpl,
) {
    impl.cache.setCurrentSectionInMemory(response)
    // A missing slotStripes gives an empty list, and any stripe for which getSearchStripes returns
    // null is dropped.
    val searchStripes = response.slotStripes.orEmpty().mapNotNull { getSearchStripes(it.dataSourceDataResponse) }
    // Joined as a comma-separated list without brackets or spaces
    val searchIds = searchStripes.toString().removeSurrounding("[", "]").replace(" ", "")
    emit(Either.success(searchIds))
}
