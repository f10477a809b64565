/*
 * Builds one text value listing the customer's packs. It sets a request id, fetches customer info
 * for the current SDK platform and maps each result. Failures pass through, and successes become
 * pack names joined with " - ". The flow is wrapped in FlowWrapper with a new main-dispatcher
 * scope on a supervisor job.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class GetQualtricsPacksParamUseCase(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val commonData: ICommonDataRepository
) {
    /**
     * The reload value is passed on to the repository's customer fetch.
     */
    operator fun invoke(reload: Boolean = false): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getPacks(reload)
        )

    private fun getPacks(reload: Boolean = false): Flow<Either<String, ErrorNetwork>> {
        // This runs when invoke builds the flow, before any collection, so the request id is set
        // even if nobody collects.
        commonData.setXRequestId()
        return iAccountsRepository.obtainInfoCustomer(
            getSDKPlatformUseCase(),
            reload
        ).transform {
            when (it) {
                is Either.Fail -> {
                    emit(it)
                }

                is Either.Success -> {
                    // For example, packs A and B give "A - B", and an empty pack list gives an
                    // empty string.
                    val res = getPacks(it.value).joinToString(" - ")
                    emit(Either.Success(res))
                }
            }
        }
    }

    /**
     * The platform is looked up again for each emitted customer, not once per invoke.
     */
    private fun getPacks(customerResponse: CustomerResponse): List<String> =
        when (getSDKPlatformUseCase()) {
            SDKPlatform.M11 -> customerResponse.packages
            // Subscribed packages with a null name are left out.
            SDKPlatform.M10 -> customerResponse.subscribedPackages.mapNotNull { it.name }
        }
}
