/*
 * Returns the stored pack ids string from common data, choosing the field by SDK platform.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

class GetPackIdsUseCase(
    private val commonData: ICommonDataRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    /**
     * The platform is read on every call, so a change of platform takes effect on the next call.
     */
    operator fun invoke(): String =
        when (getSDKPlatformUseCase()) {
            SDKPlatform.M11 -> commonData.packages
            SDKPlatform.M10 -> commonData.packsIds
        }
}
