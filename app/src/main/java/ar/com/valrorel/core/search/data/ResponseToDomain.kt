/*
 * Turns search responses into domain models along two paths. The main path, toSearch and
 * toSearchItem, converts each content into a typed slot (movie, series, channel or live TV) and
 * keeps only slots that pass validation. The SDKPlatform argument only decides where image
 * addresses come from: the response's own images on M10, or a built image path on M11. The legacy
 * path, toSearchLegacy, copies every content into a flat ContentSearch with no validation and no
 * platform choice. Both paths replace null fields with empty strings, zero or empty lists, and
 * they share the parental level and credits mappers.
 */
package ar.com.valrorel.core.search.data

import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Credits
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.ParentalLevel
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.search.data.models.SearchDataResponse
import ar.com.valrorel.core.search.data.models.SearchItemDataResponse
import ar.com.valrorel.core.search.data.models.getFirstHorizontalImage
import ar.com.valrorel.core.search.data.models.getFirstVerticalImage
import ar.com.valrorel.core.search.domain.models.Search
import ar.com.valrorel.core.search.domain.models.SearchItem
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import ar.com.valrorel.core.search.domain.models.legacy.SearchItemLegacy
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy

/**
 * Returned by getContentTypeFromUri when the uri contains no slash.
 */
private const val WILDCARD_DEFAULT = ""
/**
 * The minimum number of slash-separated segments a uri needs before getContentTypeFromUri reads
 * the second-to-last one.
 */
private const val ITEM_DETAIL_PATH_INDEX_FROM_END = 2

/**
 * Picks the slot builder from contentType: "VOD" gives a series or a movie depending on category,
 * "CHANNEL" gives a channel, "LIVE" gives live TV, and anything else, null included, gives a
 * movie.
 */
fun SearchItemDataResponse.ContentSearchDataResponse.toSlot(sdkPlatform: SDKPlatform = SDKPlatform.M10): ISlot {
    return contentType.let {
        when (it) {
            "VOD" -> {
                // category is only consulted for VOD content, so a "CHANNEL" item with category
                // "SERIES" still becomes a channel.
                if (category == "SERIES") {
                    toSeries(sdkPlatform)
                } else {
                    toMovie(sdkPlatform)
                }
            }

            "CHANNEL" -> {
                toChannel(sdkPlatform)
            }

            "LIVE" -> {
                toLiveTv(sdkPlatform)
            }

            else -> {
                toMovie(sdkPlatform)
            }
        }
    }
}

/**
 * The content's image: on M10 the response's own address of the given orientation, on M11 the
 * image service's path of the content in that orientation.
 */
private fun SearchItemDataResponse.ContentSearchDataResponse.imageUrl(sdkPlatform: SDKPlatform, vertical: Boolean): String =
    if (sdkPlatform == SDKPlatform.M10) {
        (if (vertical) images.getFirstVerticalImage() else images.getFirstHorizontalImage())?.imageUrl.orEmpty()
    } else {
        // A null contentId is passed as an empty string, and a null result from the path builder
        // becomes an empty string.
        buildM11ImagePath(contentId = contentId.orEmpty(), orientation = if (vertical) "Portrait" else "Landscape").orEmpty()
    }

/**
 * id, slotId, channelId and uri all come from the first schedule alone. Start, end and duration
 * are fixed at zero, and contentType is read from that schedule's uri rather than from the
 * content's own uri.
 */
fun SearchItemDataResponse.ContentSearchDataResponse.toLiveTv(sdkPlatform: SDKPlatform = SDKPlatform.M10): LiveTv {
    // With no schedules, id and uri are empty and the content type falls back to the default.
    val schedule = this.schedules.firstOrNull()
    return LiveTv(
        id = schedule?.id.orEmpty(),
        title = this.title.default.orEmpty(),
        contentType = getContentTypeFromUri(schedule?.uri.orEmpty()),
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = imageUrl(sdkPlatform, vertical = true),
        reducedDescription = "",
        description = this.description.orEmpty(),
        channelId = schedule?.channelId.orEmpty(),
        startDateTime = 0L,
        endDateTime = 0L,
        duration = 0,
        uri = schedule?.uri.orEmpty(),
        genres = this.genres,
        deeplink = this.deeplink.orEmpty(),
        credits = this.credits.toCredits(),
        distributor = this.distributor.orEmpty(),
        imageUrlHorizontalForSearch = imageUrl(sdkPlatform, vertical = false),
        slotId = schedule?.id.orEmpty(),
    )
}

/**
 * id and slotId both take contentId. price is a parsed string, so "12.5" becomes 12.5F while null
 * or "abc" becomes 0F. releasedYear 2020 becomes "2020", and null becomes "".
 */
fun SearchItemDataResponse.ContentSearchDataResponse.toSeries(sdkPlatform: SDKPlatform = SDKPlatform.M10): Series {
    return Series(
        id = this.contentId.orEmpty(),
        title = this.title.default.orEmpty(),
        contentType = getContentTypeFromUri(this.uri.orEmpty()),
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = imageUrl(sdkPlatform, vertical = true),
        reducedDescription = "",
        description = this.description.orEmpty(),
        runtime = this.runtime ?: 0,
        uri = this.uri.orEmpty(),
        genres = this.genres,
        deeplink = this.deeplink.orEmpty(),
        credits = this.credits.toCredits(),
        releasedYear = this.releasedYear?.toString().orEmpty(),
        distributor = this.distributor.orEmpty(),
        imageUrlHorizontalForSearch = imageUrl(sdkPlatform, vertical = false),
        slotId = this.contentId.orEmpty(),
        images = null,
        price = this.price?.toFloatOrNull() ?: 0F,
    )
}

/**
 * id has the "CH:" marker stripped while slotId keeps the raw contentId, so "CH:42" gives id "42"
 * and slotId "CH:42". contentType is copied as is rather than derived from the uri.
 */
fun SearchItemDataResponse.ContentSearchDataResponse.toChannel(sdkPlatform: SDKPlatform = SDKPlatform.M10): Channel {
    return Channel(
        id = getChannelId(this.contentId.orEmpty()),
        title = this.title.default.orEmpty(),
        contentType = this.contentType.orEmpty(),
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = imageUrl(sdkPlatform, vertical = true),
        slotId = this.contentId.orEmpty(),
    )
}

// Returns the part after the "CH:" prefix, or the value itself when it has no such prefix.
fun getChannelId(target: String?): String {
    val prefixChannelUri = "CH:"
    // The marker may appear anywhere in the value, not only at its start, so "xCH:7" also yields
    // "7".
    return if (target.orEmpty().contains(prefixChannelUri)) {
        val splitChannel = target?.split(prefixChannelUri)
        // Exactly one occurrence gives two parts. With two occurrences, as in "CH:1CH:2", there
        // are three parts, and the whole target is returned unchanged.
        if (splitChannel?.size == 2) {
            splitChannel[1]
        } else {
            target ?: ""
        }
    } else {
        target.orEmpty()
    }
}

fun SearchItemDataResponse.ContentSearchDataResponse.toMovie(sdkPlatform: SDKPlatform = SDKPlatform.M10): Movie {
    return Movie(
        id = this.contentId.orEmpty(),
        title = this.title.default.orEmpty(),
        contentType = getContentTypeFromUri(this.uri.orEmpty()),
        resourceId = "",
        runtime = this.runtime ?: 0,
        parentalLevel = this.parentalLevel.toParentalLevel(),
        imageUrl = imageUrl(sdkPlatform, vertical = true),
        price = this.price?.toFloatOrNull() ?: 0F,
        reducedDescription = "",
        description = this.description.orEmpty(),
        purchased = false,
        free = false,
        pack = "",
        bookmarkPosition = 0,
        uri = this.uri.orEmpty(),
        genres = this.genres,
        deeplink = this.deeplink.orEmpty(),
        credits = this.credits.toCredits(),
        releasedYear = this.releasedYear?.toString().orEmpty(),
        distributor = this.distributor.orEmpty(),
        slotId = this.contentId.orEmpty(),
        imageUrlHorizontalForSearch = imageUrl(sdkPlatform, vertical = false),
        images = emptyList(),
    )
}

// The content type is the second-to-last path segment of the uri.
fun getContentTypeFromUri(uri: String): String {
    // split always yields at least one element, so this check only passes when the uri contains a
    // slash: "abc" and "" both give WILDCARD_DEFAULT.
    return if (uri.split("/").size >= ITEM_DETAIL_PATH_INDEX_FROM_END) {
        // For "a/movie/123" the parts are ["a", "movie", "123"], giving "movie". For "movie/" the
        // parts are ["movie", ""], still giving "movie".
        uri.split("/")[uri.split("/").size - 2]
    } else {
        WILDCARD_DEFAULT
    }
}

/**
 * Each stripe is converted in response order with the same platform, and no stripe is dropped here
 * even if all of its slots fail validation.
 */
internal fun SearchDataResponse.toSearch(sdkPlatform: SDKPlatform = SDKPlatform.M10): Search {
    return Search(
        items = items.map { it.toSearchItem(sdkPlatform) }
    )
}

fun SearchItemDataResponse.toSearchItem(sdkPlatform: SDKPlatform = SDKPlatform.M10): SearchItem {
    // Only slots that pass their own validation are kept.
    val contentsResult = mutableListOf<ISlot>()
    // A slot whose type does not implement IValidateSlot makes the safe cast yield null, so it is
    // discarded along with invalid slots. The order of the remaining slots is kept.
    contents.map { it.toSlot(sdkPlatform) }.forEach {
        val validItem = (it as? IValidateSlot)
            ?.takeIf { slot -> slot.isValid() }
        // The validated value is typed as IValidateSlot, so this check both excludes null and
        // makes the value addable to the ISlot list.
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

/**
 * Unlike toSearch, this path takes no platform and keeps every content without validation.
 */
internal fun SearchDataResponse.toSearchLegacy(): SearchLegacy {
    return SearchLegacy(
        items = items.map { it.toSearchItemLegacy() }
    )
}

fun SearchItemDataResponse.toSearchItemLegacy(): SearchItemLegacy {
    return SearchItemLegacy(
        contents = this.contents.map { it.toContentSearch() },
        name = this.name.orEmpty(),
        stripeType = this.stripeType.orEmpty(),
    )
}

/**
 * Keeps all schedules and images, where the slot builders use only the first of each kind. A null
 * releasedYear becomes 0 here, whereas the slot builders turn it into an empty string. scheduleId
 * is the first schedule's id, or empty.
 */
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
        scheduleId = this.schedules.firstOrNull()?.id.orEmpty(),
    )
}

/**
 * Fields are copied as they are, with no null replacement.
 */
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

/**
 * Copies every image as it is, without choosing an orientation.
 */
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
    // restricted is always false from this mapping, and a null ratingId becomes 0.
    return ParentalLevel(
        rating = rating.orEmpty(),
        ratingId = ratingId ?: 0,
        ratingType = ratingType.orEmpty(),
        restricted = false
    )
}

/**
 * Keeps the order of actors and directors from the response.
 */
fun SearchItemDataResponse.ContentSearchDataResponse.Credits.toCredits(): Credits {
    return Credits(
        actors = actors.map { it.toActor() },
        directors = directors.map { it.toDirector() }
    )
}

/**
 * Null name parts and role names become empty strings, and toDirector below does the same for
 * directors.
 */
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
