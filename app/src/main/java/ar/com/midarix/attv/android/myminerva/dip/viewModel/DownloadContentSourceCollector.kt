/*
 * Collects a flow of download results and hands each result to a success or an error handler that
 * share the same detail view model.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.prm.domain.entity.ContentSource

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadContentSourceCollector<T>(private val model: DetailViewModel) :
    FlowCollector<Either<ContentSource, ErrorNetwork>> {
    override suspend fun emit(value: Either<ContentSource, ErrorNetwork>) {
        // New handler instances are built for every emitted value, and the type of each handler
        // decides which branch it receives.
        value.fold(
            DownloadContentSourceSuccessHandler(model),
            DownloadContentSourceErrorHandler(model)
        )
    }
}
