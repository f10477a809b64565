/*
 * Reports whether the customer's region differs from the region name last stored in settings, as
 * one of three RegionChange values, or passes on the repository's failure. Invoking it stores a
 * new request id, reads the saved region name, and builds the repository's customer-info flow for
 * the SDK platform. Each value that flow emits is mapped and re-emitted inside a FlowWrapper on a
 * main-dispatcher scope.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.RegionChange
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

class CheckRegionUseCases(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {

    operator fun invoke(reload: Boolean): FlowWrapper<Either<RegionChange, ErrorNetwork>> {
        return FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), checkRegion(reload))
    }

    private fun checkRegion(reload: Boolean): Flow<Either<RegionChange, ErrorNetwork>> {
        Settings().putString("x-request-id", buildXRequestID())
        // The saved region is read once at invoke time, not at collection time; a missing key
        // gives an empty string, so any stored-less first run compares unequal.
        val previewRegion = Settings().getString("regionName", "")
        val customerFlow = iAccountsRepository.obtainInfoCustomer(getSDKPlatformUseCase.invoke(), reload)
        return flow {
            customerFlow.collect {
                when (it) {
                    is Either.Success -> {
                        val regionName = it.value.regionName
                        // MORA is checked first and ignores case, so "mora" yields REGION_MORA
                        // even when it differs from the stored name; the comparison below is
                        // case-sensitive.
                        if (regionName.equals("MORA", true)) {
                            emit(Either.success(RegionChange.REGION_MORA))
                        } else if (previewRegion != regionName) {
                            emit(Either.success(RegionChange.REGION_CHANGE))
                        } else {
                            emit(Either.success(RegionChange.REGION_NOT_CHANGE))
                        }
                    }
                    is Either.Fail -> {
                        emit(it)
                    }
                }
            }
        }
    }

}
