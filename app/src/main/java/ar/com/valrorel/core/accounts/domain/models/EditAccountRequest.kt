/*
 * Account edit data: only accountId is required; userName and imageIdFocused default to null.
 */
package ar.com.valrorel.core.accounts.domain.models

data class EditAccountRequest(
    val accountId: String,
    val userName: String? = null,
    val imageIdFocused: Int? = null,
)
