/*
 * Serializable holder for interstitial logic entries, defaulting to an empty list when absent.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class InterstitialBody(
    val interstitialLogicModel: List<InterstitialLogic> = emptyList()
)
