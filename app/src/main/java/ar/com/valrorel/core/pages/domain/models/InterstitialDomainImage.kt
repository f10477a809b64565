/*
 * Immutable value pairing an image URL string with an orientation and device-type strings.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialDomainImage(
    val imagesURL: String,
    val orientation: String,
    val deviceType: List<String>
)
