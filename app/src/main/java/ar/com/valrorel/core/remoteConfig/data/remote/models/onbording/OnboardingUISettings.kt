/*
 * Decodes a UI settings object whose only field, an integer font size, comes from the JSON key
 * "font_size"; with no default given, decoding fails when that key is missing.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.onbording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingUISettings(
    @SerialName("font_size")
    val fontSize: Int,
)
