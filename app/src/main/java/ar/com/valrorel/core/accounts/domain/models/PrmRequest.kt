/*
 * Wraps a single host string in a kotlinx-serializable data class.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class PrmRequest(
    val host: String
)
