/*
 * Serializable record pairing an image URL with its orientation and device types.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CommToolImageDTO(
    val imagesURL: String,
    val orientation: String,
    val deviceType: List<String>
)
