/*
 * Serializable wrapper whose only field, body, holds the decoded interstitial payload.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class InterstitialsDataResponse(
    val body: InterstitialBody
)
