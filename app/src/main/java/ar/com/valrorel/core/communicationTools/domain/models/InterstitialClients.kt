package ar.com.valrorel.core.communicationTools.domain.models

/** The clients an interstitial is meant for. */
data class InterstitialClients(
    val crm: String,
    val clientType: String,
    val deviceType: List<String>,
    val region: String,
    val regionId: String
)
