package ar.com.valrorel.core.recordings.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * A scheduled (not yet recorded) programme or series with its catalogue data; [ndvr] is the
 * recorder's schedule for it, filled in once the schedules are read.
 */
@Serializable
data class ScheduleContentInfo(
    val contentId: String = "",
    val uri: String = "",
    val title: String = "",
    val type: String = "",
    val contentType: String = "",
    val channelId: String = "",
    val startDateTime: Long = 0L,
    val endDateTime: Long = 0L,
    val duration: Int = 0,
    val seriesId: String = "",
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val images: List<ContentModelLegacy.Image> = emptyList(),
    val parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
    val ratings: ContentModelLegacy.RelatedRatings = ContentModelLegacy.RelatedRatings(),
    val closedCaptioning: Boolean = false,
    val hd: Boolean = false,
    val programId: String = "",
    val m10Uri: String = "",
    val memorizedEpgId: String = "",
    var ndvr: Ndvr = Ndvr()
) {
    /** A schedule is known by its content's id. */
    val id: String
        get() = contentId

    @Serializable
    data class Ndvr(
        val id: String = "",
        val title: String = "",
        val type: String = "",
        val seriesId: String = "",
        val state: String = "",
        val recordingTasksCount: Int = 0,
        val recordingTasks: List<RecordingTask> = emptyList()
    ) {
        @Serializable
        data class RecordingTask(
            val id: String = "",
            val channelId: String = "",
            val startDateTime: Long = 0L,
            val duration: Int = 0,
            val scheduleId: String = ""
        )
    }
}
