/*
 * Holds nullable auth, base URL, host and name strings plus untyped JSON parameters; only
 * parameters has a default.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Provider(
    val auth: String?,
    val baseUrl: String?,
    val host: String?,
    val name: String?,
    val parameters: Map<String, JsonElement>? = null
)
