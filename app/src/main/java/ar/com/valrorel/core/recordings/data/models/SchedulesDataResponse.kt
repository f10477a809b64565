package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/** The schedules list of the M10 recorder, which answers a bare JSON array (see SchedulesSerializer). */
@Serializable(SchedulesSerializer::class)
data class SchedulesDataResponse(
    var items: List<ScheduleItemDataResponse>? = null,
)
