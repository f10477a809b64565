/*
 * Adds an account for a user name and a chosen image id through the accounts repository, and hands
 * the result back to callers that don't use coroutines. Invoking it stores a fresh request id in
 * settings, asks the repository for its flow, then re-emits each value inside a FlowWrapper tied
 * to a main-dispatcher scope.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.AddAccountResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AddAccountUseCase(private val iAccountsRepository: IAccountsRepository) {

    operator fun invoke(
        userName: String,
        imageIdFocused: Int
    ): FlowWrapper<Either<AddAccountResponse, ErrorNetwork>> {
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), addAccount(userName, imageIdFocused))
    }

    private fun addAccount(
        userName: String,
        imageIdFocused: Int
    ): Flow<Either<AddAccountResponse, ErrorNetwork>> {
        // This runs when the use case is invoked, before the repository flow is created, so the
        // stored request id is already replaced by then.
        Settings().putString("x-request-id", buildXRequestID())
        val accountFlow = iAccountsRepository.addAccount(userName, imageIdFocused)
        return flow {
            accountFlow.collect { emit(it) }
        }
    }

}
