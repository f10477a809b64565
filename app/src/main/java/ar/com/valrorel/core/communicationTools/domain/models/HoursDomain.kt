package ar.com.valrorel.core.communicationTools.domain.models

/** The hours of the day ("HH:mm") a communication tool or interstitial is shown between. */
data class HoursDomain(
    val initialHour: String,
    val lastHour: String
)
