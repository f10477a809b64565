/*
 * Adapts one GOP request to the collector interface so a flow of remote responses can be collected
 * directly. The constructor fixes the downstream collector and every request parameter. emit sends
 * each success through slot loading and passes each network error straight through as a failure.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Per-emission transformer for the Grid-of-Posters (GOP) pipeline.
 * Successful remote slot-section responses are forwarded into
 * [loadGridOfPostersSlots]; network errors are emitted downstream as a
 * failed [Either].
 */
internal class GridOfPostersTransformCollector(
    private val collector: FlowCollector<Either<GetGOPResponse, ErrorNetwork>>,
    private val repository: PagesRepositoryImpl,
    private val sectionId: String,
    private val adultStripes: List<String>,
    private val implementations: Implementations,
    private val pageSize: Int,
    private val page: Int,
    private val stripeId: String
) : FlowCollector<Either<SlotSectionDataResponse, ErrorNetwork>> {

    /**
     * Upstream values arrive one at a time, and loadGridOfPostersSlots updates the repository's
     * per-section cache of loaded slot ids. Each success therefore changes how the following one
     * is filtered.
     */
    override suspend fun emit(value: Either<SlotSectionDataResponse, ErrorNetwork>) {
        // The success branch emits nothing when no stripe in the response matches stripeId, so a
        // successful value can yield zero downstream emissions, while an error always yields
        // exactly one.
        value.suspendFold(
            { response ->
                loadGridOfPostersSlots(
                    repository = repository,
                    response = response,
                    sectionId = sectionId,
                    adultStripes = adultStripes,
                    implementations = implementations,
                    pageSize = pageSize,
                    page = page,
                    collector = collector,
                    stripeId = stripeId
                )
            },
            { networkError ->
                collector.emit(Either.fail(networkError))
            }
        )
    }
}
