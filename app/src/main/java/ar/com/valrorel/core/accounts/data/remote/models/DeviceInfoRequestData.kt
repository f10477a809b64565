/*
 * Serializable value holding device, OS, app, network and player strings plus one boolean flag.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding input that lacks any field fails.
 */
@Serializable
data class DeviceInfoRequestData(
    val deviceModel: String,
    val deviceBrand: String,
    val firmwareVersion: String,
    val easyLogin: Boolean,
    val deviceOsVersion: String,
    val appVersion: String,
    val networkType: String,
    val deviceOs: String,
    val playerType: String,
)
