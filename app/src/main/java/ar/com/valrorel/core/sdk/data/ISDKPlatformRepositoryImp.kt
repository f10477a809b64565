package ar.com.valrorel.core.sdk.data

import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository

/**
 * Keeps the SDK's platform, its remote config info and the device in memory; until a platform is
 * set, the remote config's default platform is the one in use, and M10 without one.
 */
class ISDKPlatformRepositoryImp : ISDKPlatformRepository {

    private var platform: SDKPlatform? = null
    private var sdkMinervaRCInfo: SdkMinervaRCInfo? = null
    private var sdkDevice: SdkDevice? = null

    override fun getSDKPlatform(): SDKPlatform =
        platform ?: sdkMinervaRCInfo?.defaultPlatform ?: SDKPlatform.M10

    override fun setSDKPlatform(platform: SDKPlatform) {
        this.platform = platform
    }

    override fun getSDKMinervaRCInfo(): SdkMinervaRCInfo? = sdkMinervaRCInfo

    override fun setSdkMinervaRCInfo(sdkMinervaRCInfo: SdkMinervaRCInfo) {
        this.sdkMinervaRCInfo = sdkMinervaRCInfo
    }

    override fun getSdkDevice(): SdkDevice? = sdkDevice

    override fun setSdkDevice(sdkDevice: SdkDevice) {
        this.sdkDevice = sdkDevice
    }
}
