/*
 * Holds a fixed list of six premium packs, each pairing an internal pack name with a provider
 * label and a text pattern stored as a plain string.
 */
package ar.com.valrorel.core.content.data.remote.models.premiumPacks

data class PremiumPacks(
    val name: String,
    val tvnProvider: String,
    val regex: String,
)

/**
 * The provider label can differ from the name: DISNEYPLUS maps to DISNEY+, STARPLUS to STAR+ and
 * PRIMEVIDEO to AMAZON.
 */
val packsConfig = listOf(
    PremiumPacks(
        name = "HBO",
        tvnProvider = "HBO",
        regex = "HBO",
    ),
    PremiumPacks(
        name = "PARAMOUNTPLUS",
        tvnProvider = "PARAMOUNTPLUS",
        regex = "Paramount",
    ),
    PremiumPacks(
        name = "FUTBOL",
        tvnProvider = "FUTBOL",
        regex = "Futbol",
    ),
    PremiumPacks(
        name = "DISNEYPLUS",
        tvnProvider = "DISNEY+",
        regex = "Disney",
    ),
    PremiumPacks(
        name = "STARPLUS",
        tvnProvider = "STAR+",
        regex = "Star",
    ),
    PremiumPacks(
        name = "PRIMEVIDEO",
        tvnProvider = "AMAZON",
        regex = "Primevideo",
    )
)
