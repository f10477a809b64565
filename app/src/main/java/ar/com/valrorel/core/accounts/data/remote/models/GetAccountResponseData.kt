/*
 * Serializable account response holding a password, two PIN strings and a flag for whether a PIN
 * is required.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class GetAccountResponseData(
    val password: String,
    val accountPin: String,
    val requiresPin: Boolean,
    val pin: String,
)
