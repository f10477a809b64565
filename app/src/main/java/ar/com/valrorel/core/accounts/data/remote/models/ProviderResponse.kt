/*
 * Serializable response model whose fields all default to null, so omitted JSON keys still decode,
 * while parameters keeps its values as untyped JsonElement.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ProviderResponse(
    val auth: String? = null,
    val baseUrl: String? = null,
    val host: String? = null,
    val name: String? = null,
    val parameters: Map<String, JsonElement>? = null
)
