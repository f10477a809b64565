package ar.com.valrorel.core.channels.data.mappers

import ar.com.valrorel.core.channels.data.models.ChannelContentItemDataResponse
import ar.com.valrorel.core.channels.data.models.ChannelItemDataResponse
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.channels.domain.models.ChannelContentItem
import ar.com.valrorel.core.channels.domain.models.EPGChannel
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.channels.domain.models.TvChannelContent
import ar.com.valrorel.core.channels.domain.models.TvChannelContentImages
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * A null resource entry maps to a default ResourceChannel rather than being dropped, so resources
 * keeps the size of the response list. type is always "tv_channel", and uri comes from
 * uri, or "" when uri is absent.
 */
fun ChannelItemDataResponse.toDomain():ChannelModel{
    return ChannelModel(
        callSign = callSign,
        contentType = contentType,
        id = contentId,
        uri = uri ?: "",
        images = images?.imageDataResponse?.map { it.toImageLegacy() } ?: emptyList(),
        number = number,
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        resources = playbackResources?.resource?.map { it?.toDomain() ?: ChannelModel.ResourceChannel() } ?: emptyList(),
        title = title,
        type = "tv_channel",
        childrenUri = children.orEmpty()
    )
}

/**
 * Missing fields become "", so the result never holds null.
 */
fun ChannelItemDataResponse.PlaybackResources.Resource.toDomain(): ChannelModel.ResourceChannel{
    return ChannelModel.ResourceChannel(
        encryption = encryption ?: "",
        protocol = protocol ?: "",
        url = url ?: ""
    )
}

/**
 * Uses genre when present, otherwise joins the genres names with commas, e.g. "Drama" and "Comedy"
 * give "Drama,Comedy". Duration is 0 unless withDuration is true. A missing TVCHANNEL becomes a
 * default TvChannelContent.
 */
fun ChannelContentItemDataResponse.toDomain(withDuration:Boolean): ChannelContent {
    return ChannelContent(
        channelId = channelId ?: "",
        contentType = contentType ?: "",
        endTime = endDateTime ?: 0,
        genre = genre ?: genres?.genre?.map { it?.name }?.joinToString(",") ?: "",
        id = contentId ?: "",
        duration = if(withDuration) duration ?:0 else 0,
        description = description ?: "",
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle ?: "",
        programId = programId ?: "",
        uri = uri ?: "",
        seriesId = seriesId ?: "",
        startTime = startDateTime ?: 0,
        title = title ?:"",
        type = contentType?.lowercase() ?: "" ,
        images = images?.imageDataResponse ?: emptyList(),
        tvChannel = tvChannel?.toDomain() ?: TvChannelContent()
    )
}

/**
 * Every image field falls back to "", so a missing prefix, url or suffix leaves that part empty.
 */
fun ChannelContentItemDataResponse.TVCHANNEL.toDomain():TvChannelContent{
    return TvChannelContent(
        callSign = callSign ?: "",
        id = contentId ?: "",
        images = images?.imageDataResponse?.map { TvChannelContentImages(
            URLprefix = it.URLprefix ?: "", url = it.url ?: "", URLsuffix = it.URLsuffix ?: "",
            usage = it.usage ?: "", format = it.format ?: "", imageSource = it.imageSource ?:"", orientation = it.orientation ?: ""
        ) } ?: emptyList(),
        number = number ?: 0,
        uri = uri ?: "")
}

/**
 * Images and tvChannel are not passed here, so ChannelContent's defaults apply. The dates and
 * duration are passed through without fallbacks. type is the lowercased contentType, e.g.
 * "EPISODE" gives "episode".
 */
fun ContentDataResponse.toDomain(withDuration: Boolean):ChannelContent{
    return ChannelContent(
        channelId = channelId ?: "",
        contentType = contentType ?: "",
        endTime = endDateTime,
        genre = genre ?: "",
        id = contentId ?: "",
        duration = if(withDuration) duration else 0,
        description = description ?: "",
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle ?: "",
        programId = programId ?: "",
        uri = uri ?: "",
        seriesId = seriesId ?: "",
        startTime = startDateTime,
        title = title ?:"",
        type = contentType?.lowercase() ?: "" ,
    )
}

/**
 * A schedule item as the guide lists it: restricted when its parental level says so, and the
 * description as the item carries it.
 */
fun ChannelContentItemDataResponse.toChannelContentItem(): ChannelContentItem = ChannelContentItem(
    channelId = channelId.orEmpty(),
    id = contentId.orEmpty(),
    contentType = contentType.orEmpty(),
    title = title.orEmpty(),
    contentDescription = description.orEmpty(),
    startTime = startDateTime ?: 0L,
    endTime = endDateTime ?: 0L,
    isRestricted = parentalLevel?.restricted ?: false,
    uri = uri.orEmpty(),
)

/**
 * A channel as the guide lists it: its number as text, and its logo (the image of M11's image
 * service for the channel on M11, else the first image the channel carries).
 */
fun ChannelItemDataResponse.toEPGChannel(isM11: Boolean): EPGChannel = EPGChannel(
    id = contentId.orEmpty(),
    contentType = contentType.orEmpty(),
    uri = uri.orEmpty(),
    imageURL = if (isM11) {
        buildM11ImagePath(contentId = contentId.orEmpty(), orientation = "Square").orEmpty()
    } else {
        images?.imageDataResponse?.firstOrNull()?.let { it.URLprefix.orEmpty() + it.url.orEmpty() + it.URLsuffix.orEmpty() }.orEmpty()
    },
    number = number?.toString().orEmpty(),
    title = title.orEmpty(),
    isRestricted = parentalLevel?.restricted ?: false,
)
