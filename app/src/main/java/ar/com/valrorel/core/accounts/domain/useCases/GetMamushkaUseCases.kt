/*
 * Wraps the repository's token request as a use case that forwards the request body and the
 * set-top-box flag.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

/** The session token for [bodyRequest]'s account (a set-top box asks with [isSTB]). */
class GetMamushkaUseCases(private val iAccountsRepository: IAccountsRepository) {
    /**
     * isSTB defaults to false, so a caller that omits it makes the non-set-top-box request;
     * success carries the token as a String.
     */
    operator fun invoke(bodyRequest: MamuskaRequest, isSTB: Boolean = false): Flow<Either<String, ErrorNetwork>> =
        iAccountsRepository.obtainMamushkaToken(bodyRequest, isSTB)
}
