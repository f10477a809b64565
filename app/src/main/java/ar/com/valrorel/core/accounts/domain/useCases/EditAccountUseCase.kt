/*
 * Sends an account edit to the accounts repository and returns its flow of Either results, a
 * String on success or an ErrorNetwork on failure, wrapped in a FlowWrapper with its own scope.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.EditAccountRequest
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

class EditAccountUseCase(private val accountRepository: IAccountsRepository) {

    /**
     * Each call creates a fresh supervisor scope on the main dispatcher, and editAccount runs here
     * eagerly, so the request id is written before any collector subscribes.
     */
    operator fun invoke(editAccountRequest: EditAccountRequest) = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.Main), editAccount(editAccountRequest)
    )

    private fun editAccount(
        editAccountRequest: EditAccountRequest
    ): Flow<Either<String, ErrorNetwork>> {
        Settings().putString("x-request-id", buildXRequestID())
        // The transform re-emits every item unchanged, so callers see exactly what the repository
        // emits.
        return accountRepository.editAccount(editAccountRequest).transform {
            emit(it)
        }
    }
}
