package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/** One schedule of the M11 recorder (rs listSchedules / findSchedule). */
@Serializable
data class ScheduleItemM11DataResponse(
    var id: String? = null,
    var matchingChannelIds: List<String>? = null,
    var recordingTasks: List<RecordingTasksDataResponse>? = null,
    var recordingTasksCount: Int? = null,
    var state: String? = null,
    var seriesId: String? = null,
    var type: String? = null,
)
