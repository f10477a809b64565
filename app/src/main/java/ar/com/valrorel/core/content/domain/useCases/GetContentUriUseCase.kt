/*
 * Exposes the repository's URI lookup for a content id as a FlowWrapper whose flow emits Either
 * values, holding either a string or an ErrorNetwork.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.repository.IContentRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

class GetContentUriUseCase (
    private val iContentRepository: IContentRepository
) {
    operator fun invoke(id: String): FlowWrapper<Either<String, ErrorNetwork>> {
        // Each call builds a new main-dispatcher scope, and SupervisorJob keeps one failed child
        // from cancelling the others.
        return FlowWrapper(scope = CoroutineScope(SupervisorJob() + Dispatchers.Main), flow = getUri(id))
    }

    private fun getUri(id: String): Flow<Either<String, ErrorNetwork>> {
        return  iContentRepository.getUri(id)
    }
}
