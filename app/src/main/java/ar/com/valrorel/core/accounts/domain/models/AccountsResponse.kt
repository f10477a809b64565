/*
 * Holds one account decoded through kotlinx.serialization; if the input has no images, the list
 * defaults to empty, and its entries may be null.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class AccountsResponse(
    val id: String,
    val accountId: String,
    val type: String,
    val customerId: String,
    val userName: String,
    val requiresPin: Boolean,
    val images: List<ImageFocused?> = emptyList(),
    val parentalControl:Boolean,
    val parentalData: Parental,
    val pin:String
)
