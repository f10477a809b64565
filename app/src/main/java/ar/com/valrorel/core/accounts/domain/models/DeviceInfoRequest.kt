/*
 * Serializable request describing the device and app, built by the companion factory from a
 * session response by copying each device field one for one, with defaults for anything absent.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoRequest(
    val deviceModel: String,
    val deviceBrand: String,
    val firmwareVersion: String,
    val easyLogin: Boolean,
    val deviceOsVersion: String,
    val appVersion: String,
    val networkType: String,
    val deviceOs: String,
    val playerType: String,
) {
    companion object {
        /**
         * When deviceInfo or any one field is null, strings become empty and easyLogin becomes
         * false, so construction never fails on missing data; easyLogin is read from autoLogin.
         */
        fun create(sessionInfo: SessionResponse) = DeviceInfoRequest(
            deviceModel = sessionInfo.deviceInfo?.deviceModel ?: "",
            deviceBrand = sessionInfo.deviceInfo?.deviceBrand ?: "",
            firmwareVersion = sessionInfo.deviceInfo?.firmwareVersion ?: "",
            easyLogin = sessionInfo.deviceInfo?.autoLogin ?: false,
            deviceOsVersion = sessionInfo.deviceInfo?.deviceOsVersion ?: "",
            appVersion = sessionInfo.deviceInfo?.appVersion ?: "",
            networkType = sessionInfo.deviceInfo?.networkType ?: "",
            deviceOs = sessionInfo.deviceInfo?.deviceOs ?: "",
            playerType = sessionInfo.deviceInfo?.playerType ?: "",
        )
    }
}
