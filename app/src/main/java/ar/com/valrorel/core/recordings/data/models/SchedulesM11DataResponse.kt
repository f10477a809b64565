/*
 * Wraps a list of schedule items that SchedulesM11Serializer decodes, instead of the generated
 * serializer.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

@Serializable(SchedulesM11Serializer::class)
data class SchedulesM11DataResponse(
    var items: List<ScheduleItemM11DataResponse>? = null,
)
