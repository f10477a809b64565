/*
 * Deletes an account through the accounts repository using the account id and master pin. The
 * resulting flow of Either values, a String on success or an ErrorNetwork on failure, is wrapped
 * in a FlowWrapper bound to a new main-dispatcher scope.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class DeleteAccountUseCase(private val iAccountsRepository: IAccountsRepository) {

    operator fun invoke(accountId: String, masterPin: String) = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.Main), deleteAccount(accountId, masterPin)
    )

    private fun deleteAccount(
        accountId: String,
        masterPin: String
    ): Flow<Either<String, ErrorNetwork>> {
        // This runs as soon as invoke is called, before anything collects the flow, so each call
        // stores a new request id.
        Settings().putString("x-request-id", buildXRequestID())
        return iAccountsRepository.deleteAccount(accountId, masterPin).transform {
            emit(it)
        }
    }
}
