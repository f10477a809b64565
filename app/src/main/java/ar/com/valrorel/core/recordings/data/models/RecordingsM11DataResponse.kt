/*
 * Wraps the list of recording items read from the JSON key "content".
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "content" key leaves the list null rather than empty, so callers must handle null.
 */
@Serializable
data class RecordingsM11DataResponse(
    @SerialName("content")
    var recordingsListM11DataResponse: List<RecordingItemM11DataResponse>? = null
)
