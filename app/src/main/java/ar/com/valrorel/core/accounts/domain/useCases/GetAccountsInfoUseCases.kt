/*
 * Wraps the accounts repository's account lookup as a callable use case that adds no logic of its
 * own.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

/** The accounts (profiles) of the logged-in customer. */
class GetAccountsInfoUseCases(private val iAccountsRepository: IAccountsRepository) {
    /**
     * Each call asks the repository for the flow. Success carries the list of accounts, and
     * failure carries an ErrorNetwork.
     */
    operator fun invoke(): Flow<Either<List<AccountsResponse>, ErrorNetwork>> =
        iAccountsRepository.obtainInfoAccounts()
}
