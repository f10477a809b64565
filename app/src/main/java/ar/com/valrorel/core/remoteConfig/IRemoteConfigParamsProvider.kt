package ar.com.valrorel.core.remoteConfig

import ar.com.valrorel.core.remoteConfig.domain.models.GetRemoteConfigRequest

/**
 * Provider of parameters required for RemoteConfig API requests
 */
interface IRemoteConfigParamsProvider {
    /**
     * Get the country configured in the shared data
     * @return [GetRemoteConfigRequest.RemoteConfigCountry] with the country value
     */
    fun country(): GetRemoteConfigRequest.RemoteConfigCountry
    /**
     * Get the device type based on platform and TV type
     * @return [GetRemoteConfigRequest.RemoteConfigDeviceType] with the device type value
     */
    fun deviceType(): GetRemoteConfigRequest.RemoteConfigDeviceType
}
