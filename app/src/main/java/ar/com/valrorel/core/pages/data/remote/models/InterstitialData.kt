/*
 * Holds an interstitial's images, texts and a do-not-show-again flag, decoded with
 * kotlinx.serialization.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Data")
internal data class InterstitialData(
    val images: List<InterstitialImage> = emptyList(),
    val title: String,
    val subtitle: String,
    val button: String,
    val notShowAgain: Boolean,
)
