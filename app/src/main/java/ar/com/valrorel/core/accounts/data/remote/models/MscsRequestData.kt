/*
 * Serializable request body that carries a single host string.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class MscsRequestData(
    val host: String
)
