/*
 * Serializable holder for a promo duration in days and an interstitial spacing value.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PeriodInterstitialsDTO(
    val promoDurationInDays: Int,
    val timeBetweenIntersticials: Int
)
