/*
 * Carries the device token and last-login account id that LoginResponse.save persists.
 */
package ar.com.valrorel.core.login.domain.models

data class MinervaLoginResponse(
    val deviceToken: String,
    val lastLoginAccountId: String
)
