/*
 * Models one recording task decoded by kotlinx.serialization.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let absent JSON keys decode without error; duration and startDateTime are var so
 * they can be reassigned after decoding.
 */
@Serializable
data class RecordingTasksDataResponse(
    var duration: Int? = null,
    var startDateTime: Long? = null,
    val channelId: String? = null,
    val state: String? = null,
    val scheduleid: String? = null,
    val id: String? = null
)
