/*
 * Turns a stream of remote slot-section results into Grid-of-Posters results emitted on the
 * receiving collector. It collects source through a single GridOfPostersTransformCollector bound
 * to this receiver and the fixed request parameters. Each upstream value is handled in order, and
 * whatever it produces is emitted downstream here.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes remote slot-section responses into [GridOfPostersTransformCollector]
 * for the Grid-of-Posters (GOP) pipeline. Each emission of [source] is
 * folded with [Either.suspendFold] into success/failure callbacks in
 * [GridOfPostersTransformCollector.emit].
 */
internal suspend fun FlowCollector<Either<GetGOPResponse, ErrorNetwork>>.transformGridOfPosters(
    source: Flow<Either<SlotSectionDataResponse, ErrorNetwork>>,
    repository: PagesRepositoryImpl,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
    pageSize: Int,
    page: Int,
    stripeId: String
) {
    // collect suspends until source completes; an exception thrown by the source or by slot
    // loading propagates out of this function instead of becoming a failed Either.
    source.collect(
        GridOfPostersTransformCollector(
            collector = this,
            repository = repository,
            sectionId = sectionId,
            adultStripes = adultStripes,
            implementations = implementations,
            pageSize = pageSize,
            page = page,
            stripeId = stripeId
        )
    )
}
