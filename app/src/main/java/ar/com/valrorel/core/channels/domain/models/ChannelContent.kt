/*
 * Models one scheduled item in a channel listing as a serializable value; every property has a
 * default, so kotlinx decoding treats each key as optional.
 */
package ar.com.valrorel.core.channels.domain.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Nothing here checks that duration matches endTime minus startTime, and images reuse the remote
 * response type instead of a domain model.
 */
@Serializable
data class ChannelContent(
    val channelId: String = "",
    val contentType: String = "",
    val endTime: Long = 0,
    val genre: String = "",
    val id: String = "",
    val duration: Int = 0,
    val description: String = "",
    val parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val episodeTitle: String = "",
    val programId: String = "",
    val uri: String = "",
    val seriesId: String = "",
    val startTime: Long = 0,
    val title: String = "",
    val type: String = "",
    val images: List<ContentDataResponse.ImagesDataResponse.ImageDataResponse> = emptyList(),
    val tvChannel: TvChannelContent = TvChannelContent()
)
