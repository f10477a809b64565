/*
 * Immutable data holder for redirection settings, in which only redirectTypeId may be null.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class InterstitialRedirectionLogics (
    val redirectTypeId: Int?,
    val redirectTypeName: String,
    val redirectTo: String,
)
