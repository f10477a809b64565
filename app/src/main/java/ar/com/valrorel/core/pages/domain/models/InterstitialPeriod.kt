/*
 * Immutable pair of integers with no range check, so zero or negative values pass through.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialPeriod(
    val promoDurationInDays: Int,
    val timeBetweenInterstitials: Int
)
