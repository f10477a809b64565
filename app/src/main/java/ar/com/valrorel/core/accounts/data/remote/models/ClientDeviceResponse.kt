/*
 * Holds one client device record decoded with kotlinx.serialization and converts it into the
 * domain ClientDeviceEntity. Every field is a nullable String with a default, so the record can
 * come from partial input. The conversion then replaces any null with an empty string.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import ar.com.valrorel.core.accounts.domain.ClientDeviceEntity
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding does not fail when the input leaves out a key.
 */
@Serializable
data class ClientDeviceResponse(
    val appVersion: String? = "",
    val casId: String? = "",
    val deviceBrand: String? = "",
    val deviceModel: String? = "",
    val deviceName: String? = "",
    val deviceOs: String? = "",
    val prmDeviceOs: String? = "",
    val deviceType: String? = "",
    val firmwareVersion: String? = "",
    val ipAddress: String? = "",
    val mac: String? = "",
    val networkType: String? = "",
    val playerType: String? = "",
    val uuid: String? = "",
    val vuid: String? = "",
    val deviceId: String? = ""
){
    /**
     * Copies every field with ?: "" so the entity never receives null; for example, a response
     * whose mac is null gives an entity with mac set to "".
     */
    fun toClientDeviceEntity(): ClientDeviceEntity {
        return ClientDeviceEntity(
            appVersion = appVersion ?: "",
            casId = casId ?: "",
            deviceBrand = deviceBrand  ?: "",
            deviceModel = deviceModel ?: "",
            deviceName = deviceName ?: "",
            deviceOs = deviceOs ?: "",
            prmDeviceOs = prmDeviceOs ?: "",
            deviceType = deviceType ?: "",
            firmwareVersion = firmwareVersion ?: "",
            ipAddress = ipAddress ?: "",
            mac = mac  ?: "",
            networkType = networkType  ?: "",
            playerType = playerType ?: "",
            uuid = uuid ?: "",
            vuid = vuid ?: "",
            deviceId = deviceId ?: "")
    }
}
