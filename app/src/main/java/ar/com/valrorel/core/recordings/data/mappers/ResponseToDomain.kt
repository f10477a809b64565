package ar.com.valrorel.core.recordings.data.mappers

import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.recordings.data.models.QuotaResponse
import ar.com.valrorel.core.recordings.data.models.RecordingTasksDataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsContentDataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsDataResponse
import ar.com.valrorel.core.recordings.data.models.ScheduleContentDataResponse
import ar.com.valrorel.core.recordings.data.models.ScheduleItemDataResponse
import ar.com.valrorel.core.recordings.domain.models.Quota
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.RecordingTaskSchedule
import ar.com.valrorel.core.recordings.domain.models.Recordings
import ar.com.valrorel.core.recordings.domain.models.RecordingsContent
import ar.com.valrorel.core.recordings.domain.models.Schedule
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import com.russhwolf.settings.Settings

/**
 * Only programId gets a default here (empty string); every other field is passed through
 * unchanged, so it stays as nullable as the response.
 */
fun RecordingsDataResponse.RecordingItemDataResponse.toDomain(): RecordingItemShort = RecordingItemShort(
    programId = programId ?: "",
    title = title,
    recordingStatus = recordingStatus,
    seriesId = seriesId,
    startTime = startTime,
    uri = uri,
    contentId = contentId,
    contentType = contentType,
)

/**
 * The title falls back to the title of the first nested content item, then to an empty string. Of
 * the response images, only the first is kept.
 */
fun RecordingsContentDataResponse.toDomain(): RecordingsContent = RecordingsContent(
    id = id.toString(),
    title = title ?: contents?.content?.firstOrNull()?.title.orEmpty(),
    contentId = contentId.orEmpty(),
    contentType = contentType.orEmpty(),
    recordedAssetId = recordedAssetId ?: 0L,
    recordedDuration = recordedDuration ?: 0,
    recordedStartDateTime = recordedStartDateTime ?: 0L,
    lockAsset = lockAsset ?: false,
    taskId = taskId.orEmpty(),
    scheduleId = scheduleId.orEmpty(),
    status = status.orEmpty(),
    parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
    images = images?.imageDataResponse?.firstOrNull()?.toImageLegacy() ?: ContentModelLegacy.Image(),
    uri = uri.orEmpty(),
    seriesUri = seriesUri.orEmpty(),
    seasonId = seasonId.orEmpty(),
    seriesId = seriesId.orEmpty(),
    seasonNumber = seasonNumber,
    seasonUri = seasonUri,
    bookmarkPosition = bookmarkPosition,
    primaryAssetId = primaryAssetId,
    contents = contents?.toDomain() ?: RecordingsContent.ContentsRecording(),
    recordings = recordings?.map {
        // Each nested recording item becomes a RecordingContentItem, so the content carries its
        // own episode list.
        it.toDomain()
    } ?: emptyList()
)

fun RecordingsContentDataResponse.ContentsRecordingDataResponse.toDomain() = RecordingsContent.ContentsRecording(
    content = content?.map {
        // The stored "PACKS" value is read once for each content item and passed to the legacy
        // mapper; when nothing is stored, the default empty string is used.
        it.toContentModelLegacy(Settings().getString("PACKS", ""))
    } ?: emptyList()
)

/**
 * As in the parent mapping, only the first image is kept. Missing numeric fields default to 0 and
 * missing flags to false.
 */
fun RecordingsContentDataResponse.RecordingContentItemDataResponse.toDomain(): RecordingsContent.RecordingContentItem =
    RecordingsContent.RecordingContentItem(
        callSign = callSign.orEmpty(),
        channelId = channelId.toString(),
        contentId = contentId.orEmpty(),
        contentType = contentType.orEmpty(),
        device = deviceDataResponse?.toDevice() ?: Recordings.Device(),
        episodeNumber = episodeNumber ?: 0,
        id = id.toString(),
        images = images?.imageDataResponse?.firstOrNull()?.toImageLegacy() ?: ContentModelLegacy.Image(),
        lockAsset = lockAsset ?: false,
        memorizedEpgId = memorizedEpgId.orEmpty(),
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        programId = programId.orEmpty(),
        recordedAssetId = recordedAssetId.toString(),
        recordedDuration = recordedDuration ?: 0,
        recordedStartDateTime = recordedStartDateTime ?: 0L,
        status = status.orEmpty(),
        scheduleId = scheduleId.orEmpty(),
        taskId = taskId.orEmpty(),
        title = title.orEmpty(),
        uri = uri.orEmpty(),
    )

/**
 * A missing id becomes 0 and a missing type an empty string.
 */
fun RecordingsContentDataResponse.RecordingContentItemDataResponse.DeviceDataResponse.toDevice() = Recordings.Device(
    id = id ?: 0,
    type = type.orEmpty(),
)

/**
 * Builds one episode entry from an item of the parent recording. bookmarkPosition is always 0
 * here. Season number, series and season ids come from the parent, and content is the parent's
 * first nested content item or an empty ContentModelLegacy.
 */
fun RecordingsContent.RecordingContentItem.toRecordingsEpisode(content: RecordingsContent) = Recordings(
    title = title.orEmpty(),
    id = id.toString(),
    contentId = contentId.orEmpty(),
    contentType = contentType.orEmpty(),
    bookmarkPosition = 0,
    recordedAssetId = recordedAssetId.toString(),
    recordedDuration = recordedDuration ?: 0,
    recordedStartDateTime = recordedStartDateTime ?: 0L,
    channelId = channelId.toString(),
    episodeNumber = episodeNumber ?: 0,
    lockAsset = lockAsset ?: false,
    memorizedEpgId = memorizedEpgId.orEmpty(),
    callSign = callSign.orEmpty(),
    programId = programId.orEmpty(),
    device = device ?: Recordings.Device(),
    parentalLevel = parentalLevel ?: ContentModelLegacy.ParentalLevel(),
    images = images ?: ContentModelLegacy.Image(),
    uri = uri.orEmpty(),
    seasonNumber = content.seasonNumber.orEmpty(),
    seriesId = content.seriesId.orEmpty(),
    taskId = taskId.orEmpty(),
    scheduleId = scheduleId.orEmpty(),
    seasonId = content.seasonId.orEmpty(),
    status = status.orEmpty(),
    content = content.contents.content.firstOrNull() ?: ContentModelLegacy()
)

/**
 * Builds the top-level entry that holds the already-built episode list. programId is filled from
 * primaryAssetId, not from a programId field. The M11 image path is built from contentId in
 * "Portrait", with the boolean flag false and empty lists; a null result becomes an empty string.
 */
fun RecordingsContent.toRecordingSingle(recordingsEpisode: List<Recordings>) = Recordings(
    title = title ?: contents.content.firstOrNull()?.title.orEmpty(),
    id = id.toString(),
    contentId = contentId.orEmpty(),
    contentType = contentType.orEmpty(),
    bookmarkPosition = bookmarkPosition ?: 0,
    recordedAssetId = recordedAssetId.toString(),
    recordedDuration = recordedDuration ?: 0,
    recordedStartDateTime = recordedStartDateTime ?: 0L,
    lockAsset = lockAsset ?: false,
    programId = primaryAssetId.orEmpty(),
    taskId = taskId.orEmpty(),
    scheduleId = scheduleId.orEmpty(),
    status = status.orEmpty(),
    parentalLevel = parentalLevel ?: ContentModelLegacy.ParentalLevel(),
    images = images ?: ContentModelLegacy.Image(),
    recordings = recordingsEpisode,
    uri = uri.orEmpty(),
    seriesUri = seriesUri.orEmpty(),
    seriesId = seriesId.orEmpty(),
    seasonId = seasonId.orEmpty(),
    seasonNumber = seasonNumber.orEmpty(),
    content = contents.content.firstOrNull() ?: ContentModelLegacy(),
    imgUrlRecordingsM11 = buildM11ImagePath(contentId.orEmpty(), "Portrait", false, emptyList(), emptyList()).orEmpty()
)

/**
 * Channel ids are turned into strings, so [12, 34] becomes ["12", "34"]. Each task in the response
 * is mapped with toRecordingTask.
 */
fun ScheduleItemDataResponse.toSchedule() = Schedule(
    title = title ?: "",
    id = id ?: "",
    matchingChannelIds = matchingChannelIds?.map { it.toString() } ?: emptyList(),
    programId = programId ?: "",
    recordingTasks = recordingTasksDataResponse?.map {
        // Turns one task response into a RecordingTaskSchedule, which toNdvr later reshapes again.
        it.toRecordingTask()
    } ?: emptyList(),
    recordingTasksCount = recordingTasksCount ?: 0,
    seriesId = seriesId ?: "",
    state = state ?: "",
    type = type ?: "",
)

/**
 * scheduleId is read from the response's lowercase-d field scheduleid. Missing values become empty
 * strings or 0.
 */
fun RecordingTasksDataResponse.toRecordingTask() = RecordingTaskSchedule(
    channelId = channelId ?: "",
    duration = duration ?: 0,
    startDateTime = startDateTime ?: 0,
    state = state ?: "",
    id = id ?: "",
    scheduleId = scheduleid ?: ""
)

/**
 * Missing counts default to 0 and missing percentages to 0.0.
 */
fun QuotaResponse.toQuota() = Quota(
    free = free ?: 0,
    used = used ?: 0,
    total = total ?: 0,
    percentFree = percentFree ?: 0.0,
    percentUsed = percentUsed ?: 0.0
)

fun RecordingsContentDataResponse.toContentModelLegacy(): ContentModelLegacy {
    // Type rule: "ASSET" becomes "vod", any other value is lowercased ("SERIES" gives "series"),
    // and null gives "". seasonNumber is parsed from text: "3" gives 3, while "S3" or null gives
    // 0. relatedRatings is always an empty default.
    return ContentModelLegacy(
        id = contentId.orEmpty(),
        uri = uri.orEmpty(),
        title = title.orEmpty(),
        type = if (contentType == "ASSET") "vod" else contentType.orEmpty().lowercase(),
        seriesId = seriesId.orEmpty(),
        seasonId = seasonId.orEmpty(),
        seasonUri = seasonUri.orEmpty(),
        seasonNumber = seasonNumber?.toIntOrNull() ?: 0,
        images = images?.imageDataResponse?.map {
            // An image that the legacy mapper returns as null is replaced by an empty Image, so
            // list positions are kept.
            it.toImageLegacy() ?: ContentModelLegacy.Image()
        } ?: emptyList(),
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        relatedRatings = ContentModelLegacy.RelatedRatings(),
        contentType = contentType.orEmpty()
    )
}

/**
 * Uses the same "ASSET" to "vod" type rule as toContentModelLegacy, while contentType keeps the
 * raw value. m10Uri depends on the content type, as worked out in getScheduleM10Uri.
 */
fun ScheduleContentDataResponse.ScheduleContentItemDataResponse.toScheduleContentInfo() =
    ScheduleContentInfo(
        contentId = contentId ?: "",
        uri = uri ?: "",
        title = title ?: "",
        type = if (contentType == "ASSET") "vod" else contentType.orEmpty().lowercase(),
        contentType = contentType ?: "",
        channelId = channelId ?: "",
        startDateTime = startDateTime ?: 0L,
        seriesId = seriesId ?: "",
        images = images?.imageDataResponse?.map { it.toImageLegacy() } ?: emptyList(),
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        ratings = ContentModelLegacy.RelatedRatings(),
        duration = duration ?: 0,
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        closedCaptioning = closedCaptioning ?: false,
        programId = programId ?: "",
        endDateTime = endDateTime ?: 0,
        hd = hd ?: false,
        m10Uri = getScheduleM10Uri(contentType, uri, seriesId)
    )

/**
 * For "SERIES_SCHEDULE" the path is built from seriesId, so seriesId "abc" gives
 * "/api/content/item/episode/abc". Any other type uses the item's own uri.
 */
private fun getScheduleM10Uri(contentType: String?, uri: String?, seriesId: String?): String {
    return if (contentType == "SERIES_SCHEDULE") {
        "/api/content/item/episode/${seriesId}"
    } else {
        // A null uri becomes an empty string.
        uri.orEmpty()
    }
}

/**
 * Copies a mapped Schedule into the Ndvr block of schedule content info. programId and
 * matchingChannelIds are not carried over.
 */
fun Schedule.toNdvr() = ScheduleContentInfo.Ndvr(
    id = id,
    title = title,
    type = type,
    seriesId = seriesId,
    state = state,
    recordingTasksCount = recordingTasksCount,
    recordingTasks = recordingTasks.map { it.toTasks() },
)

/**
 * Copies the task without its state field.
 */
fun RecordingTaskSchedule.toTasks() = ScheduleContentInfo.Ndvr.RecordingTask(
    id = id,
    channelId = channelId,
    startDateTime = startDateTime,
    duration = duration,
    scheduleId = scheduleId
)
