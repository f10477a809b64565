/*
 * An immutable snapshot of app and device details in which every field is a required, non-null
 * string. IAccountsRepository.getClientDevice wraps one of these in an Either.
 */
package ar.com.valrorel.core.accounts.domain

data class ClientDeviceEntity(
    val appVersion: String,
    val casId: String,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceName: String,
    val deviceOs: String,
    val prmDeviceOs: String,
    val deviceType: String,
    val firmwareVersion: String,
    val ipAddress: String,
    val mac: String,
    val networkType: String,
    val playerType: String,
    val uuid: String,
    val vuid: String,
    val deviceId: String,
)
