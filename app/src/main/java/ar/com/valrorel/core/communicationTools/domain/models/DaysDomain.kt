package ar.com.valrorel.core.communicationTools.domain.models

/** The days a communication tool or interstitial is shown between, in epoch milliseconds. */
data class DaysDomain(
    val initialDay: Long,
    val lastDay: Long
)
