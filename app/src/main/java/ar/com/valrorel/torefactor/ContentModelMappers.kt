/*
 * Converts content records between the legacy model and ContentModel in both directions, copying
 * each field by name and rebuilding the nested channel, parental level and jump points as the
 * target side's own types, with images passed through Season's helpers. It also serializes any
 * value with a new Gson and tells whether a programme is on air: startTime must be at least 1, so
 * a zero start is never on air, and the end is exclusive, e.g. start 100 and end 200 is on air at
 * now 150 but not at 200.
 */
package ar.com.valrorel.torefactor

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.Season
import com.google.gson.Gson

/** The value as JSON (Gson, with the models' serialized names). */
fun serializeToJson(value: Any?): String = Gson().toJson(value)

/** True while the programme is on air: it started and has not ended yet. */
fun isPresent(contentModel: ContentModel, now: Long = System.currentTimeMillis()): Boolean =
    contentModel.startTime in 1..now && now < contentModel.endTime

/**
 * A missing legacy tvChannel becomes channel number 0 with an empty title, so converting back with
 * toContentModelLegacy gives a TvChannel holding those values rather than null. The legacy
 * restartTV flag is copied into isRestartedTv, and jump points keep their list order.
 */
fun ContentModelLegacy.toContentModel(): ContentModel = ContentModel(
    id = id,
    programId = programId,
    uri = uri,
    title = title,
    type = type,
    channelId = channelId,
    channel = ContentModel.Image.TvChannel(number = tvChannel?.number ?: 0, title = tvChannel?.title.orEmpty()),
    resourceId = resourceId,
    startTime = startTime,
    endTime = endTime,
    duration = duration,
    description = description,
    reducedDescription = reducedDescription,
    seriesId = seriesId,
    seasonId = seasonId,
    seasonUri = seasonUri,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    episodeTitle = episodeTitle,
    images = Season.imagesFromLegacy(images),
    parentalLevel = ContentModel.ParentalLevel(
        restricted = parentalLevel.restricted,
        rating = parentalLevel.rating,
        ratingId = parentalLevel.ratingId,
        ratingType = parentalLevel.ratingType,
    ),
    runtime = runtime,
    contentType = contentType,
    price = price,
    purchased = purchased,
    genre = genre,
    releasedYear = releasedYear,
    bookmarkPosition = bookmarkPosition,
    isFavorite = isFavorite,
    endCreditsDuration = endCreditsDuration,
    jumpPoints = jumpPoints.map { ContentModel.JumpPoints(it.typeName, it.jumpFrom, it.jumpTo) },
    isRestartedTv = restartTV,
)

/**
 * Always builds a legacy TvChannel from channel, even when it holds only 0 and an empty title.
 * isRestartedTv goes back into restartTV, and each jump point is rebuilt from typeName, jumpFrom
 * and jumpTo in list order.
 */
fun ContentModel.toContentModelLegacy(): ContentModelLegacy = ContentModelLegacy(
    id = id,
    programId = programId,
    uri = uri,
    title = title,
    type = type,
    channelId = channelId,
    tvChannel = ContentModelLegacy.TvChannel(number = channel.number, title = channel.title),
    resourceId = resourceId,
    startTime = startTime,
    endTime = endTime,
    duration = duration,
    description = description,
    reducedDescription = reducedDescription,
    seriesId = seriesId,
    seasonId = seasonId,
    seasonUri = seasonUri,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    episodeTitle = episodeTitle,
    images = Season.imagesToLegacy(images),
    parentalLevel = ContentModelLegacy.ParentalLevel(
        restricted = parentalLevel.restricted,
        rating = parentalLevel.rating,
        ratingId = parentalLevel.ratingId,
        ratingType = parentalLevel.ratingType,
    ),
    runtime = runtime,
    contentType = contentType,
    price = price,
    purchased = purchased,
    genre = genre,
    releasedYear = releasedYear,
    bookmarkPosition = bookmarkPosition,
    isFavorite = isFavorite,
    endCreditsDuration = endCreditsDuration,
    jumpPoints = jumpPoints.map { ContentModelLegacy.JumpPoints(it.typeName, it.jumpFrom, it.jumpTo) },
    restartTV = isRestartedTv,
)
