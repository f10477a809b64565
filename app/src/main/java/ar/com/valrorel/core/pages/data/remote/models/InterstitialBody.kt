/*
 * Serializable wrapper for InterstitialLogic entries; a missing field decodes as an empty list.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
internal data class InterstitialBody(
    val interstitialLogicModel: List<InterstitialLogic> = emptyList()
)
