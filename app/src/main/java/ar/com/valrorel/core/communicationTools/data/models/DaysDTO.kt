/*
 * Serializable pair of Long values, initialDay and lastDay; neither has a default, so both keys
 * are required.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class DaysDTO(
    val initialDay: Long,
    val lastDay: Long
)
