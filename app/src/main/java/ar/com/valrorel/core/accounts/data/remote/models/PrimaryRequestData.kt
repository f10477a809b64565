/*
 * Serializable request body that carries only a pin string.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class PrimaryRequestData(
    val pin: String
)
