/*
 * Serializable client record in which deviceType falls back to an empty list when absent, while
 * every other field is required.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Clients(
    val crm: String,
    val clientType: String,
    val deviceType: List<String> = listOf(),
    val region: String,
    val regionId: String
)
