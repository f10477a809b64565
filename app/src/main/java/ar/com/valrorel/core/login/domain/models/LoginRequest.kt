package ar.com.valrorel.core.login.domain.models

/** A login with the identity provider's token: the account (e-mail) and the flow it chose. */
data class LoginRequest(
    val idToken: String,
    val flowId: String,
    val accountId: String
)
