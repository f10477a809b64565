package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/** One recording task as the M10 recorder takes it under "recordingTasks". */
@Serializable
data class RecordingTaskM10DataPost(
    val duration: Int? = null,
    val startDateTime: Long? = null,
    val channelId: Int = 0
)
