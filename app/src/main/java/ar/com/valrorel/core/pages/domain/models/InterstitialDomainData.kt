/*
 * Immutable value holding an interstitial's display content; images default to an empty list.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialDomainData(
    val images: List<InterstitialDomainImage> = emptyList(),
    val title: String,
    val subtitle: String,
    val button: String,
    val notShowAgain: Boolean
)
