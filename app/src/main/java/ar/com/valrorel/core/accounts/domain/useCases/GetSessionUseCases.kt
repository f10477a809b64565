/*
 * Returns the repository's session info flow unchanged, with no wrapping, mapping or scope, so
 * collecting it and handling failures are left to the caller.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

class GetSessionUseCases constructor(
    private val iAccountsRepository : IAccountsRepository
) {

    operator fun invoke(): Flow<Either<SessionResponse, ErrorNetwork>> =
        iAccountsRepository.obtainInfoSession()
}
