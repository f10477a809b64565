/*
 * Wraps the repository's content-config flow in a FlowWrapper bound to a new IO coroutine scope on
 * every invocation.
 */
package ar.com.valrorel.core.contentConfig.domain.usecase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.contentConfig.domain.IContentConfigRepository
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

class GetContentConfigUseCase(private val contentConfigRepository: IContentConfigRepository) {
    operator fun invoke(): FlowWrapper<Either<ContentConfig, ErrorNetwork>> {
        // SupervisorJob stops one failed child from cancelling its siblings; nothing in this class
        // cancels the scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        return FlowWrapper(scope, getContentConfig())
    }

    /**
     * Relies on the repository's default reloadCache of false.
     */
    private fun getContentConfig(): Flow<Either<ContentConfig, ErrorNetwork>> =
        contentConfigRepository.getContentConfig()
}
