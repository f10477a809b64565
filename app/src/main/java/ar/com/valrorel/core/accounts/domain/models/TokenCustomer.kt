/*
 * Holds packages and services as single strings, each empty when not given.
 */
package ar.com.valrorel.core.accounts.domain.models

data class TokenCustomer(
    val packages: String = "",
    val services: String = ""
)
