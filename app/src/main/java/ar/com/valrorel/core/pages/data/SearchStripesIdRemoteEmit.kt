/*
 * Routes one remote section result: success goes to emitSearchStripesSuccess, which stores the
 * section and emits the joined ids, and failure goes to emitSearchStripesFailure.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<String, ErrorNetwork>>.emitSearchStripesIdRemote(
    either: Either<SlotSectionDataResponse, ErrorNetwork>,
    impl: PagesRepositoryImpl,
) {
    either.suspendFold(
        { emitSearchStripesSuccess(it, impl) },
        { emitSearchStripesFailure(it) }
    )
}
