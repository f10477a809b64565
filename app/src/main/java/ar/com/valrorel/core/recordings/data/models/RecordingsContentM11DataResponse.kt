/*
 * Describes one recorded content item as decoded from a JSON response with kotlinx.serialization,
 * nesting shared image, parental-level and genre models plus a list of recording entries. Every
 * property is nullable and defaults to null, so a key absent from the payload simply leaves that
 * property null.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.GenresDataResponseM11
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordingsContentM11DataResponse(
    var channelId: String? = null,
    var childrenCount: Int? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    var created: String? = null,
    var duration: Int? = null,
    @SerialName("genres")
    var genresDataResponseM11: GenresDataResponseM11? = null,
    var hd: Boolean? = null,
    var images: ContentDataResponse.ImagesDataResponse? = null,
    var ndvrAllowed: Boolean? = null,
    var number: Int? = null,
    var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
    var pauseTv: Boolean? = null,
    var pauseTvTrickplay: Boolean? = null,
    var recordingStatus: String? = null,
    @SerialName("recordings")
    var recordingItemM11DataResponse: List<RecordingItemM11DataResponse>? = null,
    var releasedYear: String? = null,
    var seasonId: String? = null,
    var seasonNumber: Int? = null,
    var seriesId: String? = null,
    var startTime: Long? = null,
    var status: String? = null,
    var title: String? = null,
    var uri: String? = null,
)
