package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo

/**
 * Getters return nullable values but setters accept only non-null ones, so callers cannot clear
 * values here.
 */
interface ISDKPlatformRepository {
    fun getSDKPlatform(): SDKPlatform?
    fun setSDKPlatform(platform: SDKPlatform)
    fun getSDKMinervaRCInfo(): SdkMinervaRCInfo?
    fun setSdkMinervaRCInfo(sdkMinervaRCInfo: SdkMinervaRCInfo)
    fun getSdkDevice(): SdkDevice?
    fun setSdkDevice(sdkDevice: SdkDevice)
}
