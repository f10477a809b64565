/*
 * Bundles the three inputs of a remote config fetch; each enum keeps a rawValue string that can
 * differ from its constant name.
 */
package ar.com.valrorel.core.remoteConfig.domain.models

import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType

data class GetRemoteConfigRequest(
    val deviceType: RemoteConfigDeviceType,
    val country: RemoteConfigCountry,
    val stream: RemoteConfigType,
) {
    enum class RemoteConfigCountry(val rawValue: String) {
        AR("AR"),
        PY("PY"),
        UY("UY")
    }

    enum class RemoteConfigDeviceType(val rawValue: String) {

        ios("ios"),
        /**
         * Device constants and their raw values differ, e.g. ott yields "atv_ott".
         */
        and("android"),
        ott("atv_ott"),
        stb("atv_stb"),
    }
}
