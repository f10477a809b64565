package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization decodes input that
 * omits any key, leaving that property null instead of failing.
 */
@Serializable
data class SessionResponseData(
    val serverData: ServerDataResponse? = null,
    val deviceInfo: DeviceInfoResponse? = null,
    val providers: ProvidersResponse? = null,
    val purchaseAllowed: Boolean? = null,
    val token: String? = null,
    val tokens: Map<String, String>? = null,
    val sdkConfigCheck: SdkConfigCheckResponse? = null,
)
