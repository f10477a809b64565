package ar.com.valrorel.core.communicationTools.domain.models

/** An interstitial to show: its texts, the image for this device and where its button leads. */
data class Interstitial(
    val id: String,
    val title: String,
    val subtitle: String,
    val button: String,
    val imagesURL: String,
    val target: InterstitialRedirectionTarget,
    val notShowAgain: Boolean
)
