/*
 * Schedule item decoded with kotlinx.serialization, linking a program to matching channels and
 * recording tasks.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent JSON keys decode as null; the task list is read from
 * the "recordingTasks" key.
 */
@Serializable
data class ScheduleItemDataResponse(
    var id: String? = null,
    var matchingChannelIds: List<Int>? = null,
    var programId: String? = null,
    @SerialName("recordingTasks")
    var recordingTasksDataResponse: List<RecordingTasksDataResponse>? = null,
    var recordingTasksCount: Int? = null,
    var state: String? = null,
    var seriesId: String?=null,
    var type: String?=null,
    var title:String?=null,
)
