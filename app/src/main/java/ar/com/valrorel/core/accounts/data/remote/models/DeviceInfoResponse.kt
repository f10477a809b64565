/*
 * Holds device details decoded from a remote response as one serializable value with no logic of
 * its own, so callers only read the fields that kotlinx.serialization fills in.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that leaves out any key still
 * decodes, and a null value means the field was either absent or sent as null.
 */
@Serializable
data class DeviceInfoResponse(
    val mac: String? = null,
    val deviceType: String? = null,
    val deviceModel: String? = null,
    val deviceBrand: String? = null,
    val deviceOs: String? = null,
    val deviceOsVersion: String? = null,
    val playerType: String? = null,
    val firmwareVersion: String? = null,
    val networkType: String? = null,
    val appVersion: String? = null,
    val casId: String? = null,
    val ipAddress: String? = null,
    val uuid: String? = null,
    val deviceName: String? = null,
    val vuid: String? = null,
    val autoLogin: Boolean? = null,
    val streamCount: Int? = null,
    val blockHD: Boolean? = null,
    val blockPLT: Boolean? = null,
    val blockPVR: Boolean? = null,
)
