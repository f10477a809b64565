/*
 * Holds the content of an interstitial as a serializable model: images, title, subtitle, button
 * text and a do-not-show-again flag.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serial name is "Data". A missing images field decodes as an empty list, but every other
 * field is required.
 */
@Serializable
@SerialName(value = "Data")
data class InterstitialData(
    val images: List<CommToolImageDTO> = emptyList(),
    val title: String,
    val subtitle: String,
    val button: String,
    val notShowAgain: Boolean
)
