/*
 * Converts this module's ContentModel and its nested channel, image, parental-level and jump-point
 * types into three other shapes: the legacy ContentModel, the torefactor ContentModel and the
 * JumpPoints entity. Jump points can also be mapped back from the legacy and torefactor shapes.
 * Each mapper builds new objects field by field and hands nested values to the small helpers below
 * it. The file also classifies content as present or past through ContentTime, and sorts episodes
 * by start time.
 */
package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.dip.service.utils.ContentTime
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.JumpPoints

/**
 * A fresh ContentTime is built on every call, so the result reflects the moment at which it is
 * asked, not a cached value.
 */
fun ContentModel.isPresent() = ContentTime(this).moment == ContentTime.Moment.PRESENT
fun ContentModel.isPast() = ContentTime(this).moment == ContentTime.Moment.PAST

/**
 * sortedWith is stable and returns a new list, so episodes with equal start times keep their input
 * order and the receiver is left untouched; if startTime is nullable, compareBy puts nulls first.
 */
fun List<ContentModel>.sortEpisodesByStartTime() =
    sortedWith(compareBy {
        it.startTime
    })

/**
 * Copies the same five image fields that toImages copies for the torefactor model.
 */
fun ContentModel.Image.toImageLegacy() = ContentModelLegacy.Image(
        prefix = this.prefix,
        suffix = this.suffix,
        usage = this.usage,
        imageSource = this.imageSource,
        format = this.format
)

/**
 * This is a lossy mapping. An empty resourceId becomes "0".
 * imgCoverUrl, imgScenicUrl, imgLandscapeUrl and isHighlight are not carried over. A round trip
 * through the legacy model does not restore them.
 */
fun ContentModel.toContentModelLegacy() = ContentModelLegacy(
    id = this.id,
    uri = this.uri,
    title = this.title,
    description = this.description,
    reducedDescription = this.reducedDescription,
    tvChannel = this.tvChannel.toTvChannelLegacy(),
    startTime = this.startTime,
    endTime = this.endTime,
    resourceId = this.resourceId.takeIf { it.isNotEmpty() } ?: "0",
    programId = this.programId,
    type = this.type,
    images = this.images.map { it.toImageLegacy() },
    parentalLevel = this.parentalLevel.toParentalLevelLegacy(),
    seasonId = this.seasonId,
    seasonNumber = this.seasonNumber,
    episodeNumber = this.episodeNumber,
    releasedYear = this.releasedYear,
    genre = this.genre,
    episodeTitle = this.episodeTitle,
    duration = this.duration,
    runtime = this.runtime,
    bookmarkPosition = this.bookmarkPosition,
    isFavorite = this.isFavorite,
    contentType = this.contentType,
    channelId = this.channelId,
    seasonUri = this.seasonUri,
    seriesId = this.seriesId,
    restartTV = this.isRestartedTv,
    jumpPoints = this.jumpPoints.toJumpPointsLegacy(),
    price = this.price,
    purchased = this.purchased,
    endCreditsDuration = this.endCreditsDuration,
)

/**
 * Arguments are positional, so the order typeName, jumpFrom, jumpTo must match the constructor's
 * parameter order; an empty list gives an empty list.
 */
fun List<ContentModelLegacy.JumpPoints>.toJumpPoints() = map {
    ContentModel.JumpPoints(it.typeName, it.jumpFrom, it.jumpTo)
}

/**
 * Only used by toContentModelLegacy; it is the reverse of toJumpPoints.
 */
private fun List<ContentModel.JumpPoints>.toJumpPointsLegacy() = map {
    ContentModelLegacy.JumpPoints(it.typeName, it.jumpFrom, it.jumpTo)
}

/**
 * Unlike toTvChannel, this keeps contentType and the images, which are turned into a mutable list.
 */
private fun ContentModel.TvChannel.toTvChannelLegacy() = ContentModelLegacy.TvChannel(
    contentType = this.contentType,
    images = this.images.map { it.toImageLegacy() }.toMutableList(),
    number = this.number,
    title = this.title,
)

/**
 * Only five fields reach the legacy model: violence, fantasyViolence, language and sexRating are
 * dropped, although toParentalLevel keeps them.
 */
private fun ContentModel.ParentalLevel.toParentalLevelLegacy() = ContentModelLegacy.ParentalLevel(
    restricted = this.restricted,
    rating = this.rating,
    ratingId = this.ratingId,
    ratingType = this.ratingType,
    suggestiveDialog = this.suggestiveDialog,
)

/**
 * Unlike the legacy mapping, this passes resourceId through unchanged, so an empty id stays empty.
 * It also keeps imgCoverUrl, imgScenicUrl, imgLandscapeUrl and isHighlight.
 */
fun toContentModel(contentModel: ContentModel) = ar.com.valrorel.torefactor.ContentModel(
    id = contentModel.id,
    programId = contentModel.programId,
    uri = contentModel.uri,
    title = contentModel.title,
    type = contentModel.type,
    channelId = contentModel.channelId,
    channel = toTvChannel(contentModel.tvChannel),
    resourceId = contentModel.resourceId,
    startTime = contentModel.startTime,
    endTime = contentModel.endTime,
    duration = contentModel.duration,
    description = contentModel.description,
    reducedDescription = contentModel.reducedDescription,
    seriesId = contentModel.seriesId,
    seasonId = contentModel.seasonId,
    seasonUri = contentModel.seasonUri,
    seasonNumber = contentModel.seasonNumber,
    episodeNumber = contentModel.episodeNumber,
    episodeTitle = contentModel.episodeTitle,
    images = toImages(contentModel.images),
    parentalLevel = toParentalLevel(contentModel.parentalLevel),
    runtime = contentModel.runtime,
    contentType = contentModel.contentType,
    price = contentModel.price,
    purchased = contentModel.purchased,
    genre = contentModel.genre,
    releasedYear = contentModel.releasedYear,
    bookmarkPosition = contentModel.bookmarkPosition,
    isFavorite = contentModel.isFavorite,
    endCreditsDuration = contentModel.endCreditsDuration,
    jumpPoints = toJumpPoint(contentModel.jumpPoints),
    isRestartedTv = contentModel.isRestartedTv,
    imgCoverUrl = contentModel.imgCoverUrl,
    imgScenicUrl = contentModel.imgScenicUrl,
    imgLandscapeUrl = contentModel.imgLandscapeUrl,
    isHighlight = contentModel.isHighlight,
)

/**
 * Only number and title are carried over, so the channel's contentType and images are lost; the
 * target type is nested under Image.
 */
fun toTvChannel(tvChannel: ContentModel.TvChannel) = ar.com.valrorel.torefactor.ContentModel.Image.TvChannel(
    number = tvChannel.number,
    title = tvChannel.title,
)

/**
 * All nine rating fields are copied, including the four that toParentalLevelLegacy drops.
 */
fun toParentalLevel(parentalLevel: ContentModel.ParentalLevel) = ar.com.valrorel.torefactor.ContentModel.ParentalLevel(
    restricted = parentalLevel.restricted,
    rating = parentalLevel.rating,
    ratingId = parentalLevel.ratingId,
    ratingType = parentalLevel.ratingType,
    violence = parentalLevel.violence,
    suggestiveDialog = parentalLevel.suggestiveDialog,
    fantasyViolence = parentalLevel.fantasyViolence,
    language = parentalLevel.language,
    sexRating = parentalLevel.sexRating,
)

/**
 * Named arguments keep each value tied to its field even if the constructor's parameter order
 * changes.
 */
fun toJumpPoint(jumpPoints: List<ContentModel.JumpPoints>) = jumpPoints.map {
    ar.com.valrorel.torefactor.ContentModel.JumpPoints(
        typeName = it.typeName,
        jumpFrom = it.jumpFrom,
        jumpTo = it.jumpTo
    )
}

/**
 * Maps torefactor jump points back into ContentModel.JumpPoints, the reverse of toJumpPoint.
 */
fun toJumpPointLegacy(jumpPoints: List<ar.com.valrorel.torefactor.ContentModel.JumpPoints>) =
    jumpPoints.map {  ContentModel.JumpPoints(it.typeName, it.jumpFrom, it.jumpTo) }

/**
 * Builds the imported JumpPoints entity positionally from the same three values.
 */
fun toJumpPointEntity(jumpPoints: List<ContentModel.JumpPoints>) =
    jumpPoints.map {  JumpPoints(it.typeName, it.jumpFrom, it.jumpTo) }

/**
 * Same five-field copy as toImageLegacy; element order is preserved.
 */
fun toImages(images: List<ContentModel.Image>) = images.map {
    ar.com.valrorel.torefactor.ContentModel.Image(
        prefix = it.prefix,
        suffix = it.suffix,
        usage = it.usage,
        imageSource = it.imageSource,
        format = it.format
    )
}
