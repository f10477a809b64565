/*
 * Kotlinx-serialization models for one page of recordings. The JSON array under "content" decodes
 * into recordingItemDataResponse, and hasNextPage tells whether another page follows. Each item
 * holds its genre names and reuses the image and parental-level models from ContentDataResponse.
 * Every field is nullable and defaults to null, so a key missing from the JSON decodes as null.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordingsDataResponse(
    @SerialName("content")
    var recordingItemDataResponse: List<RecordingItemDataResponse>? = null,
    var hasNextPage: Boolean? = null
) {
    @Serializable
    data class RecordingItemDataResponse(
        var callSign: String? = null,
        var channelId: Int? = null,
        var childrenCount: Int? = null,
        var closeCaption: String? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var duration: Int? = null,
        var genres: Genres? = null,
        var hd: Boolean? = null,
        var images: ContentDataResponse.ImagesDataResponse? = null,
        var number: Int? = null,
        var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
        var programId: String? = null,
        var recordingStatus: String? = null,
        var seriesId: String? = null,
        var startTime: Long? = null,
        var title: String? = null,
        var uri: String? = null
    ) {
        /**
         * Genres are an object that wraps a list under "genre", not a bare array, and entries in
         * that list may themselves be null.
         */
        @Serializable
        data class Genres(
            var genre: List<Genre?>? = null
        ) {
            /**
             * name is the only value decoded from each genre entry.
             */
            @Serializable
            data class Genre(
                var name: String? = null
            )
        }
    }
}
