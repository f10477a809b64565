package ar.com.valrorel.core.search.data

import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Credits
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.ParentalLevel
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.search.data.models.SearchDataResponse
import ar.com.valrorel.core.search.data.models.SearchItemDataResponse
import ar.com.valrorel.core.search.data.models.getFirstHorizontalImage
import ar.com.valrorel.core.search.data.models.getFirstVerticalImage
import ar.com.valrorel.core.search.domain.models.Search
import ar.com.valrorel.core.search.domain.models.SearchItem
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import ar.com.valrorel.core.search.domain.models.legacy.SearchItemLegacy
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy

private const val WILDCARD_DEFAULT = ""
/**
 * Serves as the minimum segment count in getContentTypeFromUri, which needs at least two parts
 * before it can read the one at size - 2.
 */
private const val ITEM_DETAIL_PATH_INDEX_FROM_END = 2

fun SearchItemDataResponse.ContentSearchDataResponse.toSlot(): ISlot {
    // Matching is exact and case-sensitive; a null or unrecognised contentType falls back to a
    // Movie.
    return contentType.let {
        when (it) {
            "VOD" -> {
                // Any VOD whose category is not exactly "SERIES", null included, is mapped as a
                // Movie.
                if (category == "SERIES") {
                    toSeries()
                } else {
                    toMovie()
                }
            }

            "CHANNEL" -> {
                toChannel()
            }

            "LIVE" -> {
                toLiveTv()
            }

            else -> {
                toMovie()
            }
        }
    }
}

fun SearchItemDataResponse.ContentSearchDataResponse.toLiveTv(): LiveTv {
    // Arguments up to credits are positional, so their order must follow the LiveTv constructor.
    // With no schedules, id, contentId and uri are all empty and the content type falls back to
    // the default.
    return LiveTv(
        this.schedules.firstOrNull()?.id.orEmpty(),
        this.title.default.orEmpty(),
        getContentTypeFromUri(this.schedules.firstOrNull()?.uri.orEmpty()),
        this.parentalLevel.toParentalLevel(),
        this.images.getFirstVerticalImage()?.imageUrl.orEmpty(),
        "",
        this.description.orEmpty(),
        "",
        0L,
        0L,
        0,
        "",
        this.schedules.firstOrNull()?.uri.orEmpty(),
        this.genres,
        this.deeplink.orEmpty(),
        this.credits.toCredits(),
        distributor = this.distributor.orEmpty(),
        horizontalImageUrl = this.images.getFirstHorizontalImage()?.imageUrl.orEmpty(),
        contentId = this.schedules.firstOrNull()?.id.orEmpty(),
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.toSeries(): Series {
    return Series(
        id = this.contentId.orEmpty(),
        title = this.title.default.orEmpty(),
        contentType = getContentTypeFromUri(this.uri.orEmpty()),
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = this.images.getFirstVerticalImage()?.imageUrl.orEmpty(),
        horizontalImageUrl = "",
        description = this.description.orEmpty(),
        contentId = this.contentId.orEmpty(),
        seasonTitle = "",
        seasons = 0,
        year = this.runtime ?: 0,
        trailerId = this.uri.orEmpty(),
        needsChromecast = this.uri.orEmpty(),
        episodes = 0,
        episodesFinished = 0,
        signer = "",
        genres = this.genres,
        deeplink = this.deeplink.orEmpty(),
        credits = this.credits.toCredits(),
        distributor = this.distributor.orEmpty(),
        trailerPreviewURL = this.images.getFirstHorizontalImage()?.imageUrl.orEmpty(),
        slug = this.contentId.orEmpty(),
        endingDuration = 11,
        slotTypes = emptyList(),
        uri = this.contentType.orEmpty(),
        posterUrl = this.contentId.orEmpty(),
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.toChannel(): Channel {
    return Channel(
        id = getChannelId(this.contentId.orEmpty()),
        title = this.title.default.orEmpty(),
        contentType = this.contentType.orEmpty(),
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = this.images.getFirstVerticalImage()?.imageUrl.orEmpty(),
        fallbackImageResId = 0,
        contentId = this.contentId.orEmpty()
    )
}

// Returns the part after the "CH:" prefix, or the value itself when it has no such prefix.
fun getChannelId(target: String?): String {
    val prefixChannelUri = "CH:"
    // The prefix may sit anywhere, so "abcCH:9" gives "9" and "CH:12" gives "12"; a null target
    // gives "".
    return if (target.orEmpty().contains(prefixChannelUri)) {
        val splitChannel = target?.split(prefixChannelUri)
        if (splitChannel?.size == 2) {
            splitChannel[1]
        } else {
            // More than one "CH:" yields three or more parts, and then the whole target comes back
            // unchanged.
            target ?: ""
        }
    } else {
        target.orEmpty()
    }
}

fun SearchItemDataResponse.ContentSearchDataResponse.toMovie(): Movie {
    return Movie(
        id = this.contentId.orEmpty(),
        title = this.title.default.orEmpty(),
        contentType = getContentTypeFromUri(this.uri.orEmpty()),
        contentTypeId = "",
        year = this.runtime ?: 0,
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = this.images.getFirstVerticalImage()?.imageUrl.orEmpty(),
        price = this.price?.toFloat() ?: 0F,
        mediaInfo = "",
        description = this.description.orEmpty(),
        isHighlight = false,
        isSDMaster = false,
        previousLabel = "",
        timestamp = 0,
        originalTitle = "",
        symphonyId = this.uri.orEmpty(),
        genres = this.genres,
        deeplink = this.deeplink.orEmpty(),
        credits = this.credits.toCredits(),
        distributor = this.distributor.orEmpty(),
        slug = this.contentId.orEmpty(),
        horizontalImageUrl = this.images.getFirstHorizontalImage()?.imageUrl.orEmpty(),
        slotTypes = emptyList(),
    )
}

// The content type is the second-to-last path segment of the uri.
fun getContentTypeFromUri(uri: String): String {
    // split always yields at least one element, so this guard only rejects a uri with no "/";
    // "a/b/c" gives 3 parts and returns "b", "movie/42" returns "movie", "a/b/" returns "b", and
    // "" returns the default.
    return if (uri.split("/").size >= ITEM_DETAIL_PATH_INDEX_FROM_END) {
        uri.split("/")[uri.split("/").size - 2]
    } else {
        WILDCARD_DEFAULT
    }
}

internal fun SearchDataResponse.toSearch(): Search {
    return Search(
        result = items.map { it.toSearchItem() }
    )
}

fun SearchItemDataResponse.toSearchItem(): SearchItem {
    // Only slots that pass their own validation are kept.
    val contentsResult = mutableListOf<ISlot>()
    // Input order is kept, and a slot that does not implement IValidateSlot is dropped along with
    // the invalid ones.
    contents.map { it.toSlot() }.forEach {
        val validItem = (it as? IValidateSlot)
            ?.takeIf { slot -> slot.isValid() }
        if (validItem is ISlot) {
            contentsResult.add(validItem)
        }
    }

    return SearchItem(
        contents = contentsResult,
        name = name.orEmpty(),
        stripeType = stripeType.orEmpty(),
    )
}

internal fun SearchDataResponse.toSearchLegacy(): SearchLegacy {
    return SearchLegacy(
        result = items.map { it.toSearchItemLegacy() }
    )
}

fun SearchItemDataResponse.toSearchItemLegacy(): SearchItemLegacy {
    // Unlike toSearchItem, every content is kept here, with no validation filtering.
    return SearchItemLegacy(
        contents = this.contents.map { it.toContentSearch() },
        name = this.name.orEmpty(),
        stripeType = this.stripeType.orEmpty(),
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.toContentSearch(): ContentSearch {
    return ContentSearch(
        category = this.category.orEmpty(),
        contentId = this.contentId.orEmpty(),
        contentType = this.contentType.orEmpty(),
        credits = this.credits.toCredits(),
        deeplink = this.deeplink.orEmpty(),
        description = this.description.orEmpty(),
        genres = this.genres,
        images = this.images.map { it.toImageSearch() },
        parentalLevel = this.parentalLevel.toParentalLevel(),
        releasedYear = this.releasedYear ?: 0,
        runtime = this.runtime ?: 0,
        schedules = this.schedules.map { it.toSchedule() },
        source = this.source.orEmpty(),
        title = this.title.toTitle(),
        uri = this.schedules.firstOrNull()?.id.orEmpty(),
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Schedule.toSchedule(): ContentSearch.Schedule {
    return ContentSearch.Schedule(
        id = id,
        channelId = channelId,
        channelTitle = channelTitle,
        day = day,
        end = end,
        episodeTitle = episodeTitle,
        runtime = runtime,
        start = start
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Title.toTitle(): ContentSearch.Title {
    return ContentSearch.Title(
        default = default.orEmpty()
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Image.toImageSearch(): ContentSearch.Image {
    return ContentSearch.Image(
        format = format,
        height = height,
        imageUrl = imageUrl,
        ratio = ratio,
        width = width
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.ParentalLevel.toParentalLevel(): ParentalLevel {
    // isBlocked is always false from this mapping, and a null ratingId becomes 0.
    return ParentalLevel(
        rating = rating.orEmpty(),
        ratingId = ratingId ?: 0,
        ratingType = ratingType.orEmpty(),
        isBlocked = false
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Credits.toCredits(): Credits {
    return Credits(
        actors = actors.map { it.toActor() },
        directors = directors.map { it.toDirector() }
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Credits.Actor.toActor(): Credits.Actor {
    return Credits.Actor(
        firstname = firstname.orEmpty(),
        lastname = lastname.orEmpty(),
        rolename = rolename.orEmpty()
    )
}

fun SearchItemDataResponse.ContentSearchDataResponse.Credits.Director.toDirector(): Credits.Director {
    return Credits.Director(
        firstname = firstname.orEmpty(),
        lastname = lastname.orEmpty(),
        rolename = rolename.orEmpty()
    )
}
