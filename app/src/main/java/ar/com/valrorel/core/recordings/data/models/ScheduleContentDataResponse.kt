/*
 * Describes the JSON shape of a paged schedule response for kotlinx.serialization: a page holds
 * schedule items and a next-page flag, and each item carries channel, timing, episode, image and
 * recording data. Every property is nullable and defaults to null, so a field missing from the
 * payload decodes as null instead of failing.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.Serializable

/**
 * A null hasNextPage means the flag was absent, which callers can tell apart from false.
 */
@Serializable
data class ScheduleContentDataResponse(
    var content: List<ScheduleContentItemDataResponse>? = null,
    var hasNextPage: Boolean? = null
) {
    /**
     * Images and parental level reuse the nested models of ContentDataResponse, so changes there
     * alter this shape too.
     */
    @Serializable
    data class ScheduleContentItemDataResponse(
        var channelId: String? = null,
        var closedCaptioning: Boolean? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var duration: Int? = null,
        var endDateTime: Long? = null,
        var episodeNumber: Int? = null,
        var hd: Boolean? = null,
        var images: ContentDataResponse.ImagesDataResponse? = null,
        var matchingChannelId: Int? = null,
        var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
        var programId: String? = null,
        var recordedAssets: List<RecordedAsset?>? = null,
        var seasonNumber: Int? = null,
        var seriesId: String? = null,
        var startDateTime: Long? = null,
        var title: String? = null,
        var uri: String? = null
    ) {
        /**
         * The recordedAssets list and each of its elements may be null after decoding.
         */
        @Serializable
        data class RecordedAsset(
            var bookmarkPosition: Int? = null,
            var contentType: String? = null,
            var id: Long? = null,
            var lockAsset: Boolean? = null,
            var primaryAssetId: String? = null,
            var recordedAssetId: Long? = null,
            var recordedDuration: Int? = null,
            var recordedStartDateTime: Long? = null,
            var scheduleId: String? = null,
            var status: String? = null,
            var taskId: String? = null
        )
    }
}
