package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo

/**
 * The platform is always known (until one is set, the default); the other getters are null until
 * set, and setters accept only non-null values, so callers cannot clear values here.
 */
interface ISDKPlatformRepository {
    fun getSDKPlatform(): SDKPlatform
    fun setSDKPlatform(platform: SDKPlatform)
    fun getSDKMinervaRCInfo(): SdkMinervaRCInfo?
    fun setSdkMinervaRCInfo(sdkMinervaRCInfo: SdkMinervaRCInfo)
    fun getSdkDevice(): SdkDevice?
    fun setSdkDevice(sdkDevice: SdkDevice)
}
