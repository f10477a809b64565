/*
 * Holds a device's descriptive strings, a stream count and several flags as one immutable value
 * that kotlinx.serialization can encode and decode.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding input that lacks any of these keys fails with a
 * serialization exception instead of yielding a partly filled object.
 */
@Serializable
data class DeviceInfo(
    val mac: String,
    val deviceType: String,
    val deviceModel: String,
    val deviceBrand: String,
    val deviceOs: String,
    val deviceOsVersion: String,
    val playerType: String,
    val firmwareVersion: String,
    val networkType: String,
    val appVersion: String,
    val casId: String,
    val ipAddress: String,
    val uuid: String,
    val deviceName: String,
    val vuid: String,
    val autoLogin: Boolean,
    val streamCount: Int,
    val blockHD: Boolean,
    val blockPLT: Boolean,
    val blockPVR: Boolean
)
