/*
 * Holds a short summary of one recording as a serializable data class; only programId is
 * non-nullable.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decoding accepts input with any key
 * missing; contentType alone cannot be reassigned.
 */
@Serializable
data class RecordingItemShort(
        var programId: String = "",
        var recordingStatus: String? = null,
        var seriesId: String? = null,
        var startTime: Long? = null,
        var title: String? = null,
        var uri: String? = null,
        var contentId: String? = null,
        val contentType: String? = null
)
