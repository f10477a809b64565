/*
 * Fetches the customer's info from the accounts repository for the platform returned by
 * GetSDKPlatformUseCase, then narrows a successful result to its subscribed packages. invoke
 * stores a new x-request-id in settings, builds the mapped flow and wraps it with a fresh
 * main-dispatcher scope in a FlowWrapper.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.SubscribedPackages
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class GetAccountChannelPacksUseCase(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {

    operator fun invoke(reload: Boolean = false) = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.Main), getPacks(reload)
    )

    /**
     * reload is passed straight to obtainInfoCustomer, and this class does not read it otherwise.
     */
    private fun getPacks(reload: Boolean = false): Flow<Either<List<SubscribedPackages>, ErrorNetwork>> {
        Settings().putString("x-request-id", buildXRequestID())
        // The platform use case is invoked once per call, when invoke runs rather than when the
        // flow is collected.
        return iAccountsRepository.obtainInfoCustomer(getSDKPlatformUseCase(), reload).transform {
            // Only the subscribed packages of the customer are passed on; failures go through unchanged
            when (it) {
                is Either.Success -> emit(Either.Success(it.value.subscribedPackages))
                is Either.Fail -> emit(it)
            }
        }
    }
}
