package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Objeto con propiedades del dispositivo.
 */
@Serializable
data class DeviceMultirightsResponse(
    val deviceId: Double? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val deviceBrand: String? = null,
    val customerId: String? = null,
    val adminUserId: Double? = null,
    val dhcp: Boolean? = null,
    val devicePlatform: String? = null,
    val version: String? = null,
    val platformVersion: String? = null,
    val uuid: String? = null,
    val deviceModel: String? = null,
    val startDate: Double? = null,
    val status: Boolean? = null,
    val clientCasId: String? = null,
    val callerId: String? = null,
    val blockHD: Boolean? = null,
    val blockPLT: Boolean? = null,
    val blockPVR: Boolean? = null,
    val streamCount: Double? = null,
    @SerialName("vuId") val vuid: String? = null,
    val autoLogin: Boolean? = null,
    @SerialName("MACAddress") val macAddress: String? = null,
    @SerialName("IPAddress") val ipAddress: String? = null,
)
