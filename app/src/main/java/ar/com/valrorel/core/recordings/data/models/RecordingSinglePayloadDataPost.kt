package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/** The request form of a single recording: the programme and its recording tasks. */
@Serializable
data class RecordingSinglePayloadDataPost(
    val programId: String = "",
    val title: String = "",
    val tasks: List<Task>? = null
) {
    @Serializable
    data class Task(
        val channelId: String = "",
        val duration: Int = 0,
        val startDateTime: Long = 0L
    )
}
