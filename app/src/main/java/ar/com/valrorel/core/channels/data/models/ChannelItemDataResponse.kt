/*
 * Decodes one channel entry with kotlinx.serialization into a data class whose nested classes hold
 * the lineup, rules and playback-resource sections, while images and parental level reuse the
 * nested types of ContentDataResponse. Every property is nullable and defaults to null, so a key
 * missing from the payload decodes as null and callers must null-check each field.
 */
package ar.com.valrorel.core.channels.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.Serializable

/**
 * Properties are var, so a decoded instance can be changed in place after parsing.
 */
@Serializable
data class ChannelItemDataResponse(
    var adult: Boolean? = null,
    var callSign: String? = null,
    var channelLineUp: ChannelLineUp? = null,
    var channelRules: ChannelRules? = null,
    var channelType: String? = null,
    var children: String? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    var encrypted: Boolean? = null,
    var hasAdvertisement: Boolean? = null,
    var hd: Boolean? = null,
    var hlsUrl: String? = null,
    var images: ContentDataResponse.ImagesDataResponse? = null,
    var isCableCard: String? = null,
    var lookUpParameter: String? = null,
    var multicastAddress: String? = null,
    var number: Int? = null,
    var parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
    var playbackResources: PlaybackResources? = null,
    var title: String? = null,
    var uri: String? = null,
) {
    /**
     * virtualChannelNum is a String, separate from the Int number field on the outer class.
     */
    @Serializable
    data class ChannelLineUp(
        var virtualChannelNum: String? = null,
    )

    @Serializable
    data class ChannelRules(
        var catchupTv: Boolean? = null,
        var networkRecordable: Boolean? = null,
        var restartTvEnabled: Boolean? = null,
    )

    /**
     * Both the list and each entry in it may be null, so consumers should filter out nulls before
     * reading Resource fields.
     */
    @Serializable
    data class PlaybackResources(
        var resource: List<Resource?>? = null
    ) {
        @Serializable
        data class Resource(
            var channelProfile: Int? = null,
            var encryption: String? = null,
            var igmpSource: String? = null,
            var igmpV3Included: Boolean? = null,
            var mimeType: String? = null,
            var protocol: String? = null,
            var serverType: String? = null,
            var url: String? = null,
        )
    }
}
