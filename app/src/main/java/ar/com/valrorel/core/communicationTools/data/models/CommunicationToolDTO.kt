/*
 * Holds one communication tool decoded by kotlinx.serialization, with its day, hour and period
 * schedule, display pages and data entries.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

/**
 * Only displayPages, periods and data may be missing from the input and then become empty lists;
 * every other field is required.
 */
@Serializable
data class CommunicationToolDTO(
    val id: String,
    val title: String,
    val description: String,
    val displayPages: List<String> = emptyList(),
    val active: Boolean,
    val days: DaysDTO,
    val hours: HoursDTO,
    val periods: List<PeriodDTO> = emptyList(),
    val data: List<CommunicationToolDataDTO> = emptyList(),
    val logicType: String
)
