/*
 * Exposes the customer's subscribed service packages as a flow bound to a main-dispatcher scope.
 * invoke wraps getPacks, which stores a new request id, asks the repository for customer info for
 * the SDK platform and maps each success to its packages while passing failures through.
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
import kotlinx.coroutines.flow.flow

class GetAccountServicePacksUseCase(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) {


    operator fun invoke(reload:Boolean = false) :FlowWrapper<Either<List<SubscribedPackages>?, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(
                SupervisorJob() + Dispatchers.Main
            ), flow = getPacks(reload)
        )
    }

    private fun getPacks(reload:Boolean = false): Flow<Either<List<SubscribedPackages>?, ErrorNetwork>> {
        // This runs when invoke is called, not when the flow is collected.
        Settings().putString("x-request-id", buildXRequestID())
        val customerFlow = iAccountsRepository.obtainInfoCustomer(getSDKPlatformUseCase(),reload)
        return flow {
           // One item is emitted for each repository result, in order.
           customerFlow.collect{result->
                when(result) {
                    is Either.Fail -> {
                        // Failures are forwarded unchanged, keeping the same ErrorNetwork.
                        emit(result)
                    }
                    is Either.Success -> {
                        // The result type allows this package list to be null.
                        emit( Either.Success(result.value.subscribedServicePackages))
                    }
                }
            }

        }
    }
}
