/*
 * Wraps a network error as a failed result and emits it into a collector of search stripe id
 * results.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<String, ErrorNetwork>>.emitSearchStripesFailure(
    network: ErrorNetwork,
) {
    emit(Either.fail(network))
}
