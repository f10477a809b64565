/*
 * Turns a recording payload into its request form, copying the programme id and title and
 * rebuilding each task in order with the same channel, duration and start.
 */
package ar.com.valrorel.core.recordings.data.mappers

import ar.com.valrorel.core.recordings.data.models.RecordingSinglePayloadDataPost
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload

fun RecordingSinglePayload.toRecordingSinglePayloadDataPost() = RecordingSinglePayloadDataPost(
    programId = programId,
    title = title,
    tasks = tasks.map {
        RecordingSinglePayloadDataPost.Task(channelId = it.channelId, duration = it.duration, startDateTime = it.startDateTime)
    }
)
