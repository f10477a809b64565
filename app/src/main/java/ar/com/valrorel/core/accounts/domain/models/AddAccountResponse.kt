/*
 * Holds the message from an add-account call and the optional new account identifier.
 */
package ar.com.valrorel.core.accounts.domain.models

data class AddAccountResponse(
    val message: String,
    val accountId: String?
)
