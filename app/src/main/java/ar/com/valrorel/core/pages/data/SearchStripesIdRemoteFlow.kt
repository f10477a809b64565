/*
 * Turns a flow of remote section results into a flow of search stripe id results. Each item is
 * handled in order by emitSearchStripesIdRemote, with this repository passed along as context.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun PagesRepositoryImpl.searchStripesIdRemoteFlow(
    source: Flow<Either<SlotSectionDataResponse, ErrorNetwork>>,
): Flow<Either<String, ErrorNetwork>> = flow {
    source.collect { either ->
        emitSearchStripesIdRemote(either, this@searchStripesIdRemoteFlow)
    }
}
