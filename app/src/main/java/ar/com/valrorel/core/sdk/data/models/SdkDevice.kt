/*
 * Describes a device as a serializable record of string fields, built from a string map by
 * createSdkDevice and turned back into a key/value map by toMap. The two functions use different
 * key names for some fields, so they do not undo each other.
 */
package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.Serializable

/**
 * Here prmDeviceOs defaults to an empty string and operator to null, and only operator can change
 * after construction.
 */
@Serializable
data class SdkDevice(
    val uuid: String,
    val macAddress: String,
    val clientCasId: String,
    val networkType: String,
    val devicePlatform: String,
    val ipAddress: String,
    val deviceType: String,
    val deviceOsVersion: String,
    val deviceName: String,
    val deviceBrand: String,
    val firmwareVersion: String,
    val deviceModel: String,
    val playerType: String,
    val appVersion: String,
    val prmDeviceOs: String? = "",
    var operator: String? = null,
) {
    companion object {

        /**
         * As an extension inside the companion, it is callable only where the companion's members
         * are in scope. Null prmDeviceOs or operator values stay in the map as null entries.
         */
        fun SdkDevice.toMap(): Map<String, Any?> = mutableMapOf(
            // Some keys differ from the property names (mac, casId, deviceOs)
            Pair("uuid", this.uuid),
            Pair("mac", this.macAddress),
            Pair("casId", this.clientCasId),
            Pair("networkType", this.networkType),
            Pair("deviceOs", this.devicePlatform),
            Pair("deviceType", this.deviceType),
            Pair("deviceOsVersion", this.deviceOsVersion),
            Pair("deviceName", this.deviceName),
            Pair("deviceBrand", this.deviceBrand),
            Pair("firmwareVersion", this.firmwareVersion),
            Pair("deviceModel", this.deviceModel),
            Pair("playerType", this.playerType),
            Pair("appVersion", this.appVersion),
            Pair("ipAddress", this.ipAddress),
            Pair("prmDeviceOs", this.prmDeviceOs),
            Pair("operator", this.operator),
        )

        /**
         * Reads keys named after the properties, so a map from toMap loses mac, casId and
         * deviceOs. Arguments after the named ipAddress are positional and must keep declaration
         * order, and a missing operator becomes an empty string, not null.
         */
        fun createSdkDevice(map: Map<String, String>): SdkDevice {
            // Missing keys fall back to an empty string
            return SdkDevice(
                map["uuid"] ?: "",
                map["macAddress"] ?: "",
                map["clientCasId"] ?: "",
                map["networkType"] ?: "",
                map["devicePlatform"] ?: "",
                ipAddress = map["ipAddress"] ?: "",
                map["deviceType"] ?: "",
                map["deviceOsVersion"] ?: "",
                map["deviceName"] ?: "",
                map["deviceBrand"] ?: "",
                map["firmwareVersion"] ?: "",
                map["deviceModel"] ?: "",
                map["playerType"] ?: "",
                map["appVersion"] ?: "",
                prmDeviceOs = map["prmDeviceOs"] ?: "",
                operator = map["operator"] ?: ""
            )
        }
    }
}
