/*
 * Serializable pair of integers: a promotion length in days and a timeBetween value.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PeriodDTO(
    val promoDurationInDays: Int,
    val timeBetween: Int
)
