/*
 * One serializable recording task on a channel; absent fields decode as empty or zero.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class RecordingTaskPayload(
    val channelId: String = "",
    val duration: Int = 0,
    val startDateTime: Long = 0L
)
