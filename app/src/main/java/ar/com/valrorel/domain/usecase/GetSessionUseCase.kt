/*
 * Exposes the shared session use case as an invocable class: calling it returns that use case's
 * flow unchanged, where each emission is either a session response or a network error.
 */
package ar.com.valrorel.domain.usecase

import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

class GetSessionUseCase(
    private  val getSessionUseCases: GetSessionUseCases
) {

    operator fun invoke(): Flow<Either<SessionResponse, ErrorNetwork>>{
        return getSessionUseCases.invoke()
    }

}
