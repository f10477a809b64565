/*
 * Payload decoded with kotlinx.serialization; every field defaults to null, so missing keys still
 * decode.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class MinervaLoginResponseData(
    val deviceToken: String? = null,
    val lastLoginAccountId: String? = null,
    val sdkConfig: String? = null,
    val userDeviceToken: String? = null
)
