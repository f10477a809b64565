/*
 * Describes one recording item as it is decoded from JSON with kotlinx.serialization, along with
 * two nested types for its content list and its resources. A few JSON keys are renamed to longer
 * property names through SerialName, while the other properties keep their JSON key names. The
 * types hold data only and have no methods or shared state.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.GenresDataResponseM11
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the payload decodes to
 * null instead of failing. Callers must therefore null-check each field. The keys "contents",
 * "genres" and "resources" map to the renamed properties.
 */
@Serializable
data class RecordingItemM11DataResponse(
    var channelId: String? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    @SerialName("contents")
    var contentRecordingsListM11DataResponse: ContentRecordingsListM11DataResponse? = null,
    var created: String? = null,
    var duration: Int? = null,
    var episodeNumber: Int? = null,

    var externalId: String? = null,
    @SerialName("genres")
    var genresDataResponseM11: GenresDataResponseM11? = null,
    var hd: Boolean? = null,
    var id: String? = null,
    var images: ContentDataResponse.ImagesDataResponse? = null,
    var lockAsset: Boolean? = null,
    var memorizedEpgId: String? = null,
    var ndvrAllowed: Boolean? = null,
    var padIn: Int? = null,
    var padOut: Int? = null,
    var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
    var pauseTv: Boolean? = null,
    var pauseTvTrickplay: Boolean? = null,
    var primaryAssetId: String? = null,

    var programId: String? = null,
    var recordedAssetId: String? = null,
    var recordedDuration: Int? = null,

    var recordedEndDateTime: Long? = null,
    var recordedStartDateTime: Long? = null,
    var recordingStatus: String? = null,
    var releasedYear: String? = null,
    @SerialName("resources")
    var resourceRecordingsDataResponses: List<ResourceRecordingsDataResponse>? = null,

    var seasonId: String? = null,
    var seasonNumber: Int? = null,
    var seasonUri: String? = null,

    var seriesId: String? = null,
    var seriesUri: String? = null,
    var startTime: Long? = null,
    var status: String? = null,
    var taskId: String? = null,
    var title: String? = null,
    var uri: String? = null,


    ) {
    // The "contents" value is an object whose "content" key holds the list, so the payload nests
    // as {"contents": {"content": [...]}}.
    @Serializable
    data class ContentRecordingsListM11DataResponse(
        @SerialName("content")
        var contents: List<ContentM11DataResponse>? = null
    )

    // Each element of "resources" becomes one of these. It has its own padIn and padOut, which are
    // separate from the item's fields of the same name.
    @Serializable
    data class ResourceRecordingsDataResponse(
        var encryption: String? = null,
        var mimeType: String? = null,
        var padIn: Int? = null,
        var padOut: Int? = null,
        var `protocol`: String? = null,
        var url: String? = null
    )
}
