package ar.com.valrorel.core.communicationTools.domain.models

data class CommToolImageDomain(
    val imagesURL: String,
    val orientation: String,
    val deviceType: List<String>
)
