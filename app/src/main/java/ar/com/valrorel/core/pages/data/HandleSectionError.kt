/*
 * Wraps a network error in a failed Either and emits it to the section collector, leaving the
 * error itself unchanged.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun PagesRepositoryImpl.handleSectionError(
    it: ErrorNetwork,
    collector: FlowCollector<Either<GetSectionResponse, ErrorNetwork>>
) {
    collector.emit(
        Either.fail(it)
    )
}
