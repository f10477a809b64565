/*
 * Holds one scheduled recording task as a serializable value: channel, start time, duration, state
 * and two identifiers.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with fields missing and fills them from
 * those defaults.
 */
@Serializable
data class RecordingTaskSchedule(
    val channelId: String = "",
    val duration: Int = 0,
    val startDateTime: Long = 0,
    val state: String = "",
    val scheduleId: String = "",
    val id: String = ""
)
