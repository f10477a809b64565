/*
 * Describes one interstitial image by URL, orientation and a list of device types; each field is
 * required when decoding.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Image")
internal data class InterstitialImage(
    val imagesURL: String,
    val orientation: String,
    val deviceType: List<String>,
)
