/*
 * Serializable recording request for one program; the defaults let decoding succeed when keys are
 * absent.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class RecordingSinglePayload(
    val programId: String = "",
    val title: String = "",
    val tasks: List<RecordingTaskPayload> = emptyList()
)
