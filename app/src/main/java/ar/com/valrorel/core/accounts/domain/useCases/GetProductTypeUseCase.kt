/*
 * Turns the accounts repository's customer info stream into a product type for callers. invoke
 * builds the flow through getPacks and wraps it in a FlowWrapper whose scope runs on the Main
 * dispatcher under a SupervisorJob. getPacks stores a fresh request ID and asks for customer info
 * for the current SDK platform. It then maps each success to a single product type and passes
 * failures through unchanged.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.ProductType
import ar.com.valrorel.core.common.buildType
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

class GetProductTypeUseCase constructor(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
){

    /**
     * Each call creates a new scope, and its SupervisorJob keeps one failing child from cancelling
     * its siblings.
     */
    operator fun invoke(reload: Boolean = false): FlowWrapper<Either<ProductType, ErrorNetwork>> {
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), this.getPacks(reload))
    }

    private fun getPacks(reload: Boolean): Flow<Either<ProductType, ErrorNetwork>> {
        // This runs as soon as invoke is called, not when the flow is collected, so the stored ID
        // changes even if the flow is never collected.
        Settings().putString("x-request-id", buildXRequestID())
        val iFlow = iAccountsRepository.obtainInfoCustomer(getSDKPlatformUseCase(), reload)

        return flow {
            iFlow.collect{respond ->

                when(respond){
                    is Either.Success -> {

                        val subscribedPackages = respond.value.subscribedPackages.map { it.id.toString() }
                        val servicePackages = respond.value.subscribedServicePackages.map { it.id.toString() }
                        // Checks run in order: FLOW_FLEX_ID beats FLOW_FULL_PLUS_ID in subscribed
                        // packages, then FLOW_SKINNY_ID in service packages; no match, including
                        // empty lists, yields FLOW_FULL.
                        if(subscribedPackages.contains(buildType.FLOW_FLEX_ID)){
                            emit(Either.Success(ProductType.FLOW_FLEX))
                        }else if(subscribedPackages.contains(buildType.FLOW_FULL_PLUS_ID)){
                            emit(Either.Success(ProductType.FLOW_FULL_PLUS))
                        }else if(servicePackages.contains(buildType.FLOW_SKINNY_ID)){
                            emit(Either.Success(ProductType.FLOW_SKINNY))
                        }else{
                            emit(Either.Success(ProductType.FLOW_FULL))
                        }

                    }
                    is Either.Fail -> {
                        // Errores de conectividad
                        emit(respond)
                    }
                }
            }
        }
    }

}
