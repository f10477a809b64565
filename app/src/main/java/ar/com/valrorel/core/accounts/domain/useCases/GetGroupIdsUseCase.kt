/*
 * Picks the customer's group id strings according to the SDK platform in use.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

class GetGroupIdsUseCase(private val getSDKPlatformUseCase: GetSDKPlatformUseCase) {
    /**
     * M11 returns the groups list as is. M10 turns subscribed package ids and then service package
     * ids into strings, so packages 1 and 2 plus service package 7 give "1", "2", "7".
     */
    operator fun invoke(customerResponse: CustomerResponse): List<String> =
        when (getSDKPlatformUseCase()) {
            SDKPlatform.M11 -> customerResponse.groups
            SDKPlatform.M10 -> customerResponse.subscribedPackages.map { "${it.id}" } + customerResponse.subscribedServicePackages.map { "${it.id}" }
        }
}
