/*
 * Serializable request body that holds only a host string.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class MscsRequest(
    val host: String,
)
