package ar.com.valrorel.core.content.data.remote.models.premiumPacks

/**
 * Holds the pattern text as a plain String; tvnProvider can differ from name.
 */
data class PremiumPacks(
    val name: String,
    val tvnProvider: String,
    val regex: String,
)
