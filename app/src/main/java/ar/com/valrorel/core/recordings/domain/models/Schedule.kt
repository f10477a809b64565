/*
 * Holds one recording schedule as a mutable serializable record, with an empty string, empty list
 * or zero as the default for every field.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional and still decodes
 * input that omits any of them.
 */
@Serializable
data class Schedule(
    var id: String = "",
    var matchingChannelIds: List<String> = emptyList(),
    var programId: String = "",
    var recordingTasks: List<RecordingTaskSchedule> = emptyList(),
    var recordingTasksCount: Int = 0,
    var state: String = "",
    var seriesId: String = "",
    var type: String = "",
    var title: String = "",
)
