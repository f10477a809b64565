/*
 * Converts a content response, whose fields may be null, into the legacy domain model, and fills
 * most missing values with fixed defaults: empty string, false or zero. The public extension
 * function does the top-level mapping and hands nested objects to private helpers. Playback
 * resources and heartbeat sources go through two resource mappers, which share the source-content
 * and parental-level mappers. Credits, images, related ratings and jump points each have their own
 * helper. The helpers only read their argument and build a new object, so they can be called in
 * any order.
 */
package ar.com.valrorel.core.content.data.remote.mappers

import ar.com.valrorel.core.content.data.remote.modelLegacy.ContentResponseModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * Identifiers move between differently named fields. The response id becomes programid, the
 * response programId becomes channelId, and the response channelId becomes
 * channelBroadcastcallSign. The response is never read for mediaActionUrl, genre, channel, ratings
 * or ndvr, so these always hold empty or default-constructed values. A null sources or images list
 * becomes an empty list, while resources and jumpPoints are mapped without a null fallback.
 */
fun ContentResponseModelLegacy.toContentModelLegacy(): ContentModelLegacy {
    return ContentModelLegacy(
        mediaActionUrl = "",
        programid = id ?: "",
        hasCatchupTv = catchupTv ?: false,
        genre = ArrayList(),
        ndvrAvailable = ndvrAllowed ?: false,
        pauseTV = pauseTV ?: false,
        channelId = programId ?: "",
        restartTV = restartTV ?: false,
        heartBeatSources = sources?.map { toSource(it) } ?: emptyList(),
        uri = uri ?: "",
        title = title ?: "",
        type = type ?: "",
        channelBroadcastcallSign = channelId ?: "",
        channel = ContentModelLegacy.TvChannel(),
        resourceId = resourceId ?: "",
        channelUri = channelUri ?: "",
        channelCallSign = callSign ?: "",
        startDate = startTime ?: 0L,
        endDate = endTime ?: 0L,
        time = duration?.toInt() ?: 0,
        closedCaptioning = closedCaptioning ?: false,
        description = description ?: "",
        shortDescription = reducedDescription ?: "",
        containsSAP = sap ?: false,
        hd = hd ?: false,
        seriesId = seriesId ?: "",
        seasonId = seasonId ?: "",
        seasonUri = seasonUri ?: "",
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle ?: "",
        posters = images?.map { toImage(it) } ?: emptyList(),
        parentalRating = parentalLevel?.let { toParentalLevel(it) } ?: ContentModelLegacy.ParentalLevel(),
        relatedRatings = relatedRatings?.let { toRelatedRatings(it) } ?: ContentModelLegacy.RelatedRatings(),
        runtime = runtime ?: 0,
        contentType = contentType ?: "",
        playbackResources = ArrayList(resources.map { toResource(it) }),
        ratings = emptyList(),
        credits = credits?.let { toCredits(it) }?: ContentModelLegacy.Credits(),
        isFree = free ?: false,
        rentPrice = price ?: 0f,
        isPurchased = purchased ?: false,
        genres = genre ?: "",
        year = releasedYear.toString(),
        bookmark = bookmarkPosition ?: 0,
        suggIdx = suggIdx ?: 0,
        isFavorite = isFavorite ?: false,
        dueDate = dueDate ?: 0L,
        endCreditsDuration = endCreditsDuration ?: 0,
        providerId = tvnProvider ?: "",
        providerName = distributor ?: "",
        sourceTypeId = sourceTypeId ?: 0L,
        sourceType = sourceType ?: "",
        downloadAllowed = downloadAllowed ?: false,
        trailerId = trailerId ?: "",
        trailerUri = trailerUri ?: "",
        ndvr = ContentModelLegacy.Ndvr(),
        pack = pack ?: "",
        thumbnailUri = thumbnail ?: "",
        endVodDate = endVodDate ?: 0L,
        rentTime = rentTime ?: 0,
        jumpPoints = jumpPoints.map {toJump(it)},
        isSubscriptionPart = isSubscriptionPart ?: false,
    )

}

/**
 * Maps one entry of the response's playback resources into the shared Resource model, with url
 * going to uri and type to mediaType. Unlike toSource, it maps sourceContent with no null
 * fallback.
 */
private fun toResource(resource: ContentResponseModelLegacy.PlaybackResources.Resource): ContentModelLegacy.Resource {
    return ContentModelLegacy.Resource(
        protocol = resource.protocol ?: "",
        encryption = resource.encryption ?: "",
        uri = resource.url ?: "",
        mediaType = resource.type ?: "",
        parentalLevel = resource.parentalLevel?.let { toParentalLevel(it) }
            ?: ContentModelLegacy.ParentalLevel(),
        sourceContent = resource.sourceContent.map { toSourceContent(it) }
    )
}

/**
 * The response contentId becomes programId and the response programId becomes eventId. tvChannel
 * is always a default TvChannelShort, because the response's channel data is not read here.
 */
private fun toSourceContent(content: ContentResponseModelLegacy.Resource.SourceContent): ContentModelLegacy.SourceContent {
    return ContentModelLegacy.SourceContent(
        channelId = content.channelId ?: "",
        closedCaptioning = content.closedCaptioning ?: false,
        programId = content.contentId ?: "",
        contentType = content.contentType ?: "",
        duration = content.duration ?: 0,
        endDate = content.endDateTime ?: 0L,
        hd = content.hd ?: false,
        parentalLevel = content.parentalLevel?.let { toParentalLevel(it) }
            ?: ContentModelLegacy.ParentalLevel(),
        eventId = content.programId ?: "",
        startDate = content.startDateTime ?: 0L,
        tvChannel = ContentModelLegacy.TvChannelShort(),
        uri = content.uri ?: ""
    )
}

/**
 * Missing bounds become 0, so an entry with both bounds null gives a jump from 0 to 0 labelled
 * with its typeName, or with an empty string.
 */
private fun toJump(points: ContentResponseModelLegacy.JumpPoints): ContentModelLegacy.JumpPoints {
    return ContentModelLegacy.JumpPoints(
        typeName = points.typeName ?: "",
        jumpFrom = points.jumpFrom ?: 0,
        jumpTo = points.jumpTo ?: 0
    )
}

/**
 * Directors and actors arrive as lists of groups, and each group holds its own list of people.
 * flatMap joins the groups in order, so a group of one director followed by a group of two gives
 * three Director entries. Only the first and last names are copied, with firstName going into
 * name.
 */
private fun toCredits(credits: ContentResponseModelLegacy.Credits): ContentModelLegacy.Credits {
    val directors = credits.directors.flatMap { directors ->
        directors.director.map { directorsApi ->
            ContentModelLegacy.Credits.Director(
                name = directorsApi.firstName ?: "",
                lastName = directorsApi.lastName ?: ""
            )
        }
    }
    val casting = credits.actors.flatMap { actors ->
        actors.actor.map { actorsApi ->
            ContentModelLegacy.Credits.Actor(
                name = actorsApi.firstName ?: "",
                lastName = actorsApi.lastName ?: ""
            )
        }
    }
    return ContentModelLegacy.Credits(
        directors = directors,
        cast = casting
    )
}

/**
 * Only relevance is carried over, and it defaults to 0 when absent.
 */
private fun toRelatedRatings(ratings: ContentResponseModelLegacy.RelatedRatings): ContentModelLegacy.RelatedRatings {
    return ContentModelLegacy.RelatedRatings(
        ratings.relevance ?: 0
    )
}

/**
 * The arguments are positional, so they must stay in the ParentalLevel constructor's order:
 * restricted, rating, ratingId, ratingType.
 */
private fun toParentalLevel(parentalLevel: ContentResponseModelLegacy.ParentalLevel): ContentModelLegacy.ParentalLevel {
    return ContentModelLegacy.ParentalLevel(
        parentalLevel.restricted ?: false,
        parentalLevel.rating ?: "",
        parentalLevel.ratingId ?: 0,
        parentalLevel.ratingType ?: ""
    )
}

/**
 * The arguments are also positional. The third is always an empty string, and URLprefix and
 * URLsuffix are copied as separate values rather than joined.
 */
private fun toImage(image: ContentResponseModelLegacy.Image): ContentModelLegacy.Image {
    return ContentModelLegacy.Image(
        image.URLprefix ?: "",
        image.URLsuffix ?: "",
        "",
        image.orientation ?: "",
        image.usage ?: "",
        image.imageSource ?: "",
        image.format ?: ""
    )
}

/**
 * Builds the same Resource model as toResource, but from the response's Resource type, and is used
 * for heartBeatSources. Here a null sourceContent becomes an empty list.
 */
private fun toSource(source: ContentResponseModelLegacy.Resource): ContentModelLegacy.Resource {
    return ContentModelLegacy.Resource(
        protocol = source.protocol ?: "",
        encryption = source.encryption ?: "",
        uri = source.url ?: "",
        mediaType = source.type ?: "",
        parentalLevel = source.parentalLevel?.let { toParentalLevel(it) }
            ?: ContentModelLegacy.ParentalLevel(),
        sourceContent = source.sourceContent?.map { toSourceContent(it) } ?: emptyList()
    )
}
