package ar.com.valrorel.core.communicationTools.domain.models

/** What an interstitial shows: its images (per device type), texts, button and "don't show again". */
data class InterstitialDomainData(
    val images: List<CommToolImageDomain>,
    val title: String,
    val subtitle: String,
    val button: String,
    val notShowAgain: Boolean
)
