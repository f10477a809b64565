/*
 * Promo period: how many days it runs and the gap between runs.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class PeriodDomain(
    val promoDurationInDays: Int,
    val timeBetween: Int
)
