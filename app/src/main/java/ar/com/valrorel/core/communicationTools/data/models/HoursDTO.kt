/*
 * Serializable pair of hour strings; decoding fails if either field is missing.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class HoursDTO(
    val initialHour: String,
    val lastHour: String
)
