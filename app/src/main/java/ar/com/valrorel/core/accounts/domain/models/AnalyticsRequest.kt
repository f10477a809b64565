/*
 * Builds analytics settings from a "host:port" string and a map of JSON values, and returns an
 * all-default instance unless both inputs are non-empty. The companion's create splits the host at
 * its last colon. It reads each setting from a map key that may be named differently from its
 * field, such as numEvent for maxEvents or frequency for timeout, and uses zero or an empty string
 * when a key is absent.
 */
package ar.com.valrorel.core.accounts.domain.models

import ar.com.valrorel.core.common.utils.safeSubstring
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class AnalyticsRequest(
    val maxEvents: Int = 0,
    val timeout: Int = 0,
    val key: String = "",
    val serviceProviderId: String = "",
    val version: String = "",
    val randomizationWindow: Int = 0,
    val host: String = "",
    val port: String = ""
) {

    companion object {
        fun create(analyticsHost: String, analyticsParam: Map<String, JsonElement>): AnalyticsRequest {
            return if (analyticsHost.isNotEmpty() && analyticsParam.isNotEmpty()) {
                // Split "host:port" at the last colon
                val analyticsToken = analyticsHost.lastIndexOf(":")
                // For "example.org:8080" the last colon is at index 11, which gives domain
                // "example.org" and port "8080"; with no colon the whole string is the domain and
                // the port stays empty.
                val domain = if (analyticsToken < 0) analyticsHost else analyticsHost.safeSubstring(0, analyticsToken)
                val port = if (analyticsToken < 0) "" else analyticsHost.substring(analyticsToken + 1)

                // intOrNull yields null for non-integer text such as "1.5", so that falls back to
                // zero; jsonPrimitive throws if the value is an object or an array.
                val maxEvents = analyticsParam["numEvent"]?.jsonPrimitive?.intOrNull ?: 0
                val timeout = analyticsParam["frequency"]?.jsonPrimitive?.intOrNull ?: 0
                val key = analyticsParam["privateKey"]?.jsonPrimitive?.content ?: ""
                val serviceProviderId = analyticsParam["serviceProviderId"]?.jsonPrimitive?.content ?: ""
                val version = analyticsParam["version"]?.jsonPrimitive?.content ?: ""
                val randomizationWindow = analyticsParam["randomizationWindow"]?.jsonPrimitive?.intOrNull
                    ?: 0

                AnalyticsRequest(maxEvents, timeout, key, serviceProviderId, version, randomizationWindow, domain, port)
            } else {
                AnalyticsRequest()
            }
        }
    }
}
