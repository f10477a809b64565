/*
 * Turns strings from the shared repository into the typed country and device type for remote
 * config requests. The country falls back to AR, and any platform other than "ios" or "android"
 * counts as a TV, which a second repository value splits into ott or stb.
 */
package ar.com.valrorel.core.remoteConfig.data

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.remoteConfig.IRemoteConfigParamsProvider
import ar.com.valrorel.core.remoteConfig.domain.models.GetRemoteConfigRequest

/**
 * Default implementation of [IRemoteConfigParamsProvider]
 *
 * @param commonData Shared data repository to obtain configuration values
 */
internal class RemoteConfigParamsProviderImpl(
    private val commonData: ICommonDataRepository
) : IRemoteConfigParamsProvider {
    override fun country(): GetRemoteConfigRequest.RemoteConfigCountry {
        val countryString = commonData.countryName.uppercase()
        // Any name matching neither the PY nor the UY raw value yields AR.
        return when (countryString) {
            GetRemoteConfigRequest.RemoteConfigCountry.PY.rawValue -> GetRemoteConfigRequest.RemoteConfigCountry.PY
            GetRemoteConfigRequest.RemoteConfigCountry.UY.rawValue -> GetRemoteConfigRequest.RemoteConfigCountry.UY
            else -> GetRemoteConfigRequest.RemoteConfigCountry.AR
        }
    }

    override fun deviceType(): GetRemoteConfigRequest.RemoteConfigDeviceType {
        val platformString = commonData.deviceTypePlatform
        // The match is exact and case-sensitive, so "iOS" or "Android" falls through to the TV
        // branch.
        return when (platformString) {
            "ios" -> GetRemoteConfigRequest.RemoteConfigDeviceType.ios
            "android" -> GetRemoteConfigRequest.RemoteConfigDeviceType.and
            else -> getAndroidTVType()
        }
    }

    /**
     * Reached only when the platform is neither "ios" nor "android".
     */
    private fun getAndroidTVType(): GetRemoteConfigRequest.RemoteConfigDeviceType {
        val atvTypeString = commonData.atvType
        // Only the exact string "OTT" gives ott, and every other value, including lowercase "ott",
        // gives stb.
        return when (atvTypeString) {
            "OTT" -> GetRemoteConfigRequest.RemoteConfigDeviceType.ott
            else -> GetRemoteConfigRequest.RemoteConfigDeviceType.stb
        }
    }
}
