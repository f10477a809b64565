/*
 * Builds the serializable follow-request payload from a pin, the session's provider endpoints,
 * analytics parameters and identifiers held in local settings. The companion's create method does
 * the assembly: it reads the stored ids, picks each provider URL with an empty-string fallback,
 * and wraps them in nested request types.
 */
package ar.com.valrorel.core.accounts.domain.models

import ar.com.valrorel.core.sdk.data.models.SDKPlatform

import com.russhwolf.settings.Settings

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class FollowRequest(
    val primary: PrimaryRequest,
    val customerId: String,
    val externalId: String,
    val analytics: AnalyticsRequest,
    val prm: PrmRequest,
    val rs: String,
    val mscs: MscsRequest,
    val localizationId: String,
    val purchaseAllowed: Boolean
) {
    companion object {
        @OptIn(ExperimentalEncodingApi::class)
        fun create(
            pin: String,
            sessionInfo: SessionResponse,
            analyticsParam: Map<String, JsonElement>,
            sdkPlatform: SDKPlatform
        ): FollowRequest {
            // The identifiers come from persistent settings, not from the session, so they hold
            // whatever was last stored under these keys.
            val settings = Settings()
            val customerId = settings.getString("CUSTOMER_ID", "")
            val externalId = settings.getString("EXTERNAL_ID", "")
            val localizationId = settings.getString("LOCALIZATION_ID", "")

            val analyticsHost = sessionInfo.providers?.analytics?.host ?: ""
            val analyticsRequest = AnalyticsRequest.create(
                analyticsHost,
                analyticsParam
            )

            // The M11 platform takes the prmv4 provider's base URL, and every other platform uses
            // prm.
            val prmUrl = if (sdkPlatform == SDKPlatform.M11) {
                sessionInfo.providers?.prmv4?.baseUrl ?: ""
            } else {
                sessionInfo.providers?.prm?.baseUrl ?: ""
            }
            val prmRequest = PrmRequest(prmUrl)

            val rsRequest = sessionInfo.providers?.rs?.baseUrl ?: ""
            // The mscs URL is UTF-8 encoded, then Base64 encoded and tagged with a b64 prefix.
            // With no mscs provider, the field becomes just "b64:".
            val mscsBaseBase64: String =
                sessionInfo.providers?.mscs?.baseUrl?.let { Base64.encode(it.encodeToByteArray()) } ?: ""

            val mscsRequest = MscsRequest("b64:$mscsBaseBase64")

            val primaryRequest = PrimaryRequest(pin)

            // If the session has no purchaseAllowed flag, it is treated as false.
            return FollowRequest(
                primary = primaryRequest,
                customerId = customerId,
                externalId = externalId,
                analytics = analyticsRequest,
                prm = prmRequest,
                rs = rsRequest,
                mscs = mscsRequest,
                localizationId = localizationId,
                purchaseAllowed = sessionInfo.purchaseAllowed ?: false
            )
        }
    }
}
