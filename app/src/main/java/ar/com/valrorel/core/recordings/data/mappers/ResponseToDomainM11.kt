/*
 * Converts M11 recording, schedule and content responses into domain models, replacing missing
 * values with empty strings, zeros, false or default-constructed objects. A recordings-content
 * response is mapped by reading its recording items twice: once into RecordingContentItem entries
 * and once by flattening their nested contents through mapListOfContent. Schedule objects come
 * either from a schedule item or from a recording-status response, the latter filling only id and
 * state. toRecordingsEpisodeM11 then merges an already converted recording item with a separately
 * supplied content model, taking series and season details from that content.
 */
package ar.com.valrorel.core.recordings.data.mappers

import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.recordings.data.models.RecStatusM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingItemM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsContentM11DataResponse
import ar.com.valrorel.core.recordings.data.models.ScheduleItemM11DataResponse
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.Recordings
import ar.com.valrorel.core.recordings.domain.models.RecordingsContent
import ar.com.valrorel.core.recordings.domain.models.Schedule
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo

/**
 * Only programId gets a fallback here; every other field is passed through unchanged, so any null
 * in the response stays null in RecordingItemShort.
 */
fun RecordingItemM11DataResponse.toDomainShort(): RecordingItemShort {
    return RecordingItemShort(
        programId = this.programId ?: "",
        recordingStatus = this.recordingStatus,
        seriesId = this.seriesId,
        startTime = this.startTime,
        title = this.title,
        uri = this.uri,
        contentId = this.contentId,
        contentType = this.contentType
    )
}

fun RecordingsContentM11DataResponse.toDomain(): RecordingsContent {
    // A missing parental level becomes a default ParentalLevel, and only the first image of the
    // response is kept, with a default Image when the list is null or empty.
    val parentalLevel = this.parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel()
    val image = this.images?.imageDataResponse?.firstOrNull()?.toImageLegacy() ?: ContentModelLegacy.Image()
    // The same recording items feed two lists: their nested contents are flattened into
    // contents, and the items themselves become recordings.
    val recordingsContent = RecordingsContent.ContentsRecording(content = mapListOfContent(this.recordingItemM11DataResponse))
    // A null item list yields empty recordings here, and mapListOfContent likewise returns an
    // empty list for it.
    val recordingItems = this.recordingItemM11DataResponse?.map { it.toDomain() } ?: emptyList()
    return RecordingsContent(
        id = this.contentId ?: "",
        contentType = this.contentType ?: "",
        images = image,
        parentalLevel = parentalLevel,
        recordings = recordingItems,
        seasonId = this.seasonId ?: "",
        seasonNumber = this.seasonNumber.toString(),
        seriesId = this.seriesId ?: "",
        title = this.title,
        uri = this.uri ?: "",
        contents = recordingsContent,
        status = this.recordingStatus ?: ""
    )
}

// Flattens the contents of every recording item into a single list.
internal fun mapListOfContent(list: List<RecordingItemM11DataResponse>?): List<ContentModelLegacy> {
    // The result is filled as a side effect inside the map calls, keeping item order and then
    // content order within each item; for example items holding 2 contents, null contents and 3
    // contents give 5 entries.
    val result = mutableListOf<ContentModelLegacy>()
    list?.map {
        it.contentRecordingsListM11DataResponse?.contents?.map { content -> content.toContentModelLegacy() }
    }?.map { contentModel ->
        contentModel?.map { result.add(it) }
    }
    return result
}

/**
 * audioLanguage and storageAccountName are always empty and device is always a default Device,
 * whatever the response holds.
 */
fun RecordingItemM11DataResponse.toDomain(): RecordingsContent.RecordingContentItem {
    val parentalLevel = this.parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel()
    val image = this.images?.imageDataResponse?.firstOrNull()?.toImageLegacy() ?: ContentModelLegacy.Image()

    return RecordingsContent.RecordingContentItem(
        audioLanguage = "",
        channelId = this.channelId ?: "",
        contentId = this.contentId ?: "",
        contentType = this.contentType ?: "",
        device = Recordings.Device(),
        episodeNumber = this.episodeNumber ?: 0,
        id = this.id ?: "",
        images = image,
        lockAsset = this.lockAsset ?: false,
        memorizedEpgId = this.memorizedEpgId ?: "",
        parentalLevel = parentalLevel,
        programId = this.programId ?: "",
        recordedAssetId = this.recordedAssetId ?: "",
        recordedDuration = this.recordedDuration ?: 0,
        recordedStartDateTime = this.recordedStartDateTime ?: 0L,
        status = this.status ?: "",
        storageAccountName = "",
        taskId = this.taskId ?: "",
        title = this.title ?: "",
        uri = this.uri ?: ""
    )
}

fun ScheduleItemM11DataResponse.toSchedule(): Schedule {
    // A null task list becomes empty, while recordingTasksCount is copied from the response rather
    // than counted, so the two can disagree.
    val recordingTasks = this.recordingTasks?.map { it.toRecordingTask() } ?: emptyList()
    return Schedule(
        id = this.id ?: "",
        matchingChannelIds = this.matchingChannelIds ?: emptyList(),
        recordingTasks = recordingTasks,
        recordingTasksCount = this.recordingTasksCount ?: 0,
        state = this.state ?: "",
        seriesId = this.seriesId ?: "",
        type = this.type ?: "",
    )
}

fun ContentM11DataResponse.toScheduleContentInfo() : ScheduleContentInfo {
    // The match is exact: "ASSET" maps to "vod", any other type is lowercased, so "PROGRAM" gives
    // "program", and a null type gives an empty string.
    val contentTypeCustom = when(this.contentType){
        "ASSET" -> "vod"
        else -> { this.contentType?.lowercase() ?: "" }
    }
    // Unlike the recording mappers, every image is converted here, not just the first.
    val mappedImages = this.images.imageDataResponse.let { it.map { it.toImageLegacy() } }
    val contentParentalLevel = this.parentalLevel.toParentalLevelLegacy()
    val contentRelatedRatings = ContentModelLegacy.RelatedRatings()
    // The image key is the series id when it is non-empty; with seriesId "" or null the content id
    // is used instead.
    val imagePath = buildM11ImagePath(
        if (this.seriesId.isNullOrEmpty()) this.contentId else this.seriesId ?: "",
        "Portrait",
        false,
        emptyList(),
        emptyList())
    // A null path becomes an empty string, and this built image path, not an EPG id from the
    // response, is what gets stored as memorizedEpgId.
    val path = imagePath ?: ""
    return ScheduleContentInfo(
        contentId = this.contentId ?: "",
        uri = this.uri ?: "",
        title = this.title ?: "",
        type = contentTypeCustom,
        contentType = this.contentType ?: "",
        channelId = this.channelId ?: "",
        endDateTime = this.endDateTime ?: 0L,
        startDateTime = this.startDateTime ?: 0L,
        duration = this.duration ?: 0,
        closedCaptioning = this.closedCaptioning,
        hd = this.hd,
        seriesId = this.seriesId ?: "",
        seasonNumber = this.seasonNumber ?: 0,
        episodeNumber = this.episodeNumber ?: 0,
        images = mappedImages,
        parentalLevel = contentParentalLevel,
        ratings = contentRelatedRatings,
        programId = this.programId ?: "",
        memorizedEpgId = path
    )
}

/**
 * Only the id nested in body.value and the status text are read; every other Schedule field keeps
 * its constructor default.
 */
fun RecStatusM11DataResponse.toSchedule(): Schedule {
    return Schedule(
        id = this.body?.value?.id ?: "",
        state = this.statusText ?: ""
    )
}

/**
 * bookmarkPosition is always 0, and seriesId, seasonId and seasonNumber come from the content
 * argument rather than from the recording item. The image URL is built from memorizedEpgId with
 * the "Portrait" variant and falls back to an empty string when buildM11ImagePath returns null.
 */
fun RecordingsContent.RecordingContentItem.toRecordingsEpisodeM11(content: ContentModelLegacy): Recordings =
    Recordings(
        title = this.title ?: "",
        id = this.id.toString(),
        contentId = this.contentId ?: "",
        contentType = this.contentType ?: "",
        bookmarkPosition = 0,
        recordedAssetId = this.recordedAssetId.toString(),
        recordedDuration = this.recordedDuration ?: 0,
        recordedStartDateTime = this.recordedStartDateTime ?: 0L,
        channelId = this.channelId.toString(),
        episodeNumber = this.episodeNumber ?: 0,
        lockAsset = this.lockAsset ?: false,
        memorizedEpgId = this.memorizedEpgId ?: "",
        programId = this.programId ?: "",
        callSign = this.callSign ?: "",
        taskId = this.taskId ?: "",
        scheduleId = this.scheduleId ?: "",
        status = this.status ?: "",
        device = this.device ?: Recordings.Device(),
        parentalLevel = this.parentalLevel ?: ContentModelLegacy.ParentalLevel(),
        images = this.images ?: ContentModelLegacy.Image(),
        uri = this.uri ?: "",
        seriesId = content.seriesId ?: "",
        seasonId = content.seasonId ?: "",
        seasonNumber = content.seasonNumber.toString(),
        content = content,
        imgUrlRecordingsM11 = buildM11ImagePath(this.memorizedEpgId ?: "", "Portrait", false, emptyList(), emptyList()) ?: ""
    )
