/*
 * Pairs a nullable package id with an optional name that defaults to null.
 */
package ar.com.valrorel.core.accounts.domain.models

data class SubscribedPackages(
    val id: Int?,
    val name: String? = null,
)
