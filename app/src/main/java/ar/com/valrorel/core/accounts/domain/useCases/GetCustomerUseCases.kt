package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import kotlinx.coroutines.flow.Flow

/** The customer of the session, read as the SDK's platform gives it; [reload] skips the cache. */
class GetCustomerUseCases(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    operator fun invoke(reload: Boolean = false): Flow<Either<CustomerResponse, ErrorNetwork>> =
        iAccountsRepository.obtainInfoCustomer(getSDKPlatformUseCase(), reload)
}
