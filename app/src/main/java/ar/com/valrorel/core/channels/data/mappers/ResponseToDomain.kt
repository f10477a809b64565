package ar.com.valrorel.core.channels.data.mappers

import ar.com.valrorel.core.channels.data.models.ChannelContentItemDataResponse
import ar.com.valrorel.core.channels.data.models.ChannelItemDataResponse
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.channels.domain.models.TvChannelContent
import ar.com.valrorel.core.channels.domain.models.TvChannelContentImages
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * A null resource entry maps to a default ResourceChannel rather than being dropped, so resources
 * keeps the size of the response list. callplex is always "tv_channel", and channelId comes from
 * uri, or "" when uri is absent.
 */
fun ChannelItemDataResponse.toDomain():ChannelModel{
    return ChannelModel(
        callsign = callSign,
        contentType = contentType,
        contentId = contentId,
        channelId = uri ?: "",
        images = images?.imageDataResponse?.map { it.toImageLegacy() } ?: emptyList(),
        channelNumber = number,
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        resources = playbackResources?.resource?.map { it?.toDomain() ?: ChannelModel.ResourceChannel() } ?: emptyList(),
        channelName = title,
        callplex = "tv_channel",
        channelLogoUrl = children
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
        endDateTime = endDateTime ?: 0,
        genre = genre ?: genres?.genre?.map { it?.name }?.joinToString(",") ?: "",
        contentId = contentId ?: "",
        duration = if(withDuration) duration ?:0 else 0,
        description = description ?: "",
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle ?: "",
        programId = programId ?: "",
        uri = uri ?: "",
        seriesId = seriesId ?: "",
        startDateTime = startDateTime ?: 0,
        title = title ?:"",
        callplex = contentType?.lowercase() ?: "" ,
        images = images?.imageDataResponse ?: emptyList(),
        tvCHANNEL = TVCHANNEL?.toDomain() ?: TvChannelContent()
    )
}

/**
 * Every image field falls back to "", so a missing prefix, url or suffix leaves that part empty.
 */
fun ChannelContentItemDataResponse.TVCHANNEL.toDomain():TvChannelContent{
    return TvChannelContent(
        callSign = callSign ?: "",
        contentId = contentId ?: "",
        images = images?.imageDataResponse?.map { TvChannelContentImages(
            prefixURL = it.getURLprefix()?:"", url = it.url ?: "", suffixURL = it.getURLsuffix() ?: "",
            usage = it.usage ?: "", format = it.format ?: "", imageSource = it.imageSource ?:"", orientation = it.orientation ?: ""
        ) } ?: emptyList(),
        number = number ?: 0,
        uri = uri ?: "")
}

/**
 * Images and tvCHANNEL are not passed here, so ChannelContent's defaults apply. The dates and
 * duration are passed through without fallbacks. callplex is the lowercased contentType, e.g.
 * "EPISODE" gives "episode".
 */
fun ContentDataResponse.toDomain(withDuration: Boolean):ChannelContent{
    return ChannelContent(
        channelId = channelId ?: "",
        contentType = contentType ?: "",
        endDateTime = endDateTime,
        genre = genre ?: "",
        contentId = contentId ?: "",
        duration = if(withDuration) duration else 0,
        description = description ?: "",
        parentalLevel = parentalLevel?.toParentalLevelLegacy() ?: ContentModelLegacy.ParentalLevel(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle ?: "",
        programId = programId ?: "",
        uri = uri ?: "",
        seriesId = seriesId ?: "",
        startDateTime = startDateTime,
        title = title ?:"",
        callplex = contentType?.lowercase() ?: "" ,
    )
}
