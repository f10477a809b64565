/*
 * Defines a kotlinx.serialization model for one channel content item, covering scheduling,
 * playback-feature flags, episode and series data, and the channel it airs on. Every property is
 * nullable and defaults to null, so a field absent from the input decodes as null instead of
 * failing. Image and parental-level data reuse the nested models of ContentDataResponse.
 */
package ar.com.valrorel.core.channels.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All properties are var, so a decoded instance can be changed in place; copy() remains available
 * for changes that leave the original intact.
 */
@Serializable
data class ChannelContentItemDataResponse(
    var adult: Boolean? = null,
    var blackout: Boolean? = null,
    var catchupTv: Boolean? = null,
    var catchupTvExpire: Int? = null,
    var catchupTvTrickplay: Boolean? = null,
    var channelId: String? = null,
    var channelLineupId: Int? = null,
    var closedCaptioning: Boolean? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    var description: String? = null,
    var dolbyDigital: Boolean? = null,
    var duration: Int? = null,
    var dvs: Boolean? = null,
    var encrypted: Boolean? = null,
    var endDateTime: Long? = null,
    var episodeNumber: Int? = null,
    var episodeTitle: String? = null,
    var episodic: Boolean? = null,
    var genre: String? = null,
    var genres: Genres? = null,
    var hd: Boolean? = null,
    var images: ContentDataResponse.ImagesDataResponse? = null,
    var ndvrAllowed: Boolean? = null,
    var ndvrExpire: Int? = null,
    var orgAirDate: String? = null,
    var padIn: Int? = null,
    var padOut: Int? = null,
    var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
    var pauseTV: Boolean? = null,
    var pauseTvTrickplay: Boolean? = null,
    var programId: String? = null,
    var repeat: Boolean? = null,
    var restartTV: Boolean? = null,
    var restartTvTrickplay: Boolean? = null,
    var sap: Boolean? = null,
    var seasonId: String? = null,
    var seasonNumber: Int? = null,
    var seasonUri: String? = null,
    var seriesId: String? = null,
    var seriesUri: String? = null,
    var serverType: String? = null,
    var showType: String? = null,
    var startDateTime: Long? = null,
    var subtitled: Boolean? = null,
    @SerialName("TV_CHANNEL") var tvChannel: TVCHANNEL? = null,
    var title: String? = null,
    var uri: String? = null,
) {

    // Wraps the genre list under the key genre; both the list and its entries are nullable, so
    // callers must handle a missing list and null elements.
    @Serializable
    data class Genres(
        var genre: List<Genre?>? = null,
    ) {

        /**
         * Carries a single genre name, which may be null.
         */
        @Serializable
        data class Genre(
            var name: String? = null,
        )
    }

    // Filled from the TV_CHANNEL key through the SerialName on tvChannel, the only property in
    // this model with an explicit serial name.
    @Serializable
    data class TVCHANNEL(
        var callSign: String? = null,
        var contentId: String? = null,
        var images: ContentDataResponse.ImagesDataResponse? = null,
        var number: Int? = null,
        var uri: String? = null,
    )
}
