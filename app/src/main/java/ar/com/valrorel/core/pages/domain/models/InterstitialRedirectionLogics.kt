/*
 * Immutable redirection target; redirectTypeId is nullable, while the name and target strings are
 * not.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialRedirectionLogics(
    val redirectTypeId: Int?,
    val redirectTypeName: String,
    val redirectTo: String
)
