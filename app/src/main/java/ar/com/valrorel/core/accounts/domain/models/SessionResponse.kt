/*
 * Carries one session reply's server, device, provider, purchase, token and SDK-check data.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

/**
 * No field has a default, so kotlinx.serialization expects each key, even as null, unless the Json
 * config relaxes this.
 */
@Serializable
data class SessionResponse(
    val serverData: ServerData?,
    val deviceInfo: DeviceInfo?,
    val providers: Providers?,
    val purchaseAllowed: Boolean?,
    val token: String?,
    val tokens: Map<String, String>?,
    val sdkConfigCheck: SdkConfigCheck?
)
