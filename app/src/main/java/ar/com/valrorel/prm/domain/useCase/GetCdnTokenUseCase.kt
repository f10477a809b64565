/*
 * Wraps the repository's CDN token request in a FlowWrapper that yields either a token string or
 * an ErrorNetwork, bound to a new scope on Dispatchers.IO.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.prm.domain.PrmRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GetCdnTokenUseCase(private val prmRepository: PrmRepository) {

    /**
     * Each call builds its own scope, and its SupervisorJob keeps one failed child from cancelling
     * the others.
     */
    operator fun invoke() =
        FlowWrapper<Either<String, ErrorNetwork>>(
            CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
            prmRepository.getCdnToken()
        )

}
