/*
 * Converts remote content, series, season, source and channel responses into ContentModelLegacy
 * and its nested types. Three functions assign a premium pack, either by matching the provider
 * against packsConfig and the user's pack string or by copying fields from a
 * ProvidersDataResponse. The larger converters delegate to small ones: the repetition builders
 * flatten source lists through toRepetitions, and toTvChannelLegacy combines toChannel,
 * toCreditsLegacy, toResourceLegacy, toImageLegacy and toParentalLevelLegacy. Most null response
 * fields become empty strings, zero, false or default-constructed objects. The last helpers group
 * episodes by series and split genre strings.
 */
package ar.com.valrorel.core.content.data.remote.mappers

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeasonDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeriesDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeriesM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.SourcesM11Content
import ar.com.valrorel.core.content.data.remote.models.SourcesM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.packsConfig
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.ParentalLevel

import com.russhwolf.settings.Settings

import java.util.ArrayList
import java.util.Locale

// The pack is the configured premium pack for the provider when the user's packs match its regex, otherwise "FLOW".
fun IContentDataResponse.toContentModelLegacy(packsUser: String): ContentModelLegacy {
    // firstOrNull takes the first config whose tvnProvider is a case-insensitive substring of this
    // provider, and its regex is then tested case-insensitively against packsUser. A missing
    // config, a null regex or no match all fail the == true check. The second lookup uses first(),
    // which cannot throw here because the condition only holds when firstOrNull found a config.
    setterPack(if (packsConfig.firstOrNull { (this.getterTvnProvider() ?: "").contains(it.tvnProvider, true) }
            ?.regex?.toRegex(RegexOption.IGNORE_CASE)?.containsMatchIn(packsUser) == true)
        packsConfig.first { (this.getterTvnProvider() ?: "").contains(it.tvnProvider, true) }.name
    else "FLOW")

    // The pack is set on the response before the work is handed to the parameterless
    // toContentModelLegacy overload.
    return this.toContentModelLegacy()
}

/**
 * Mutates the receiver in place and then converts it, so the response object keeps the pack and
 * provider values it was given.
 */
fun ContentDataResponse.toContentModelLegacy(
    packsUser: String,
    providers: ProvidersDataResponse? = null
): ContentModelLegacy {
    // With no providers the pack is computed as in the IContentDataResponse overload. With
    // providers, packsUser is ignored.
    if (providers == null) {
        this.pack = if (packsConfig.firstOrNull { (this.tvnProvider ?: "").contains(it.tvnProvider, true) }
                ?.regex?.toRegex(RegexOption.IGNORE_CASE)?.containsMatchIn(packsUser) == true)
            packsConfig.first { (this.tvnProvider ?: "").contains(it.tvnProvider, true) }.name
        else "FLOW"
    } else {
        // The providers response overrides all five fields, including tvnProvider, so a later
        // match against packsConfig would use the provider's value.
        this.pack = providers.pack
        this.distributor = providers.distributor
        this.tvnProvider = providers.tvnProvider
        this.entitlementStatus = providers.entitlementStatus
        this.userExplRating = providers.userExplRating
    }
    return this.toContentModelLegacy()
}

/**
 * Does the same pack assignment on an already-built model and returns nothing. Here the user's
 * packs come from Settings instead of a parameter.
 */
fun ContentModelLegacy.addProviderInfo(providers: ProvidersDataResponse? = null) {
    // Reads the stored user packs string under the key "PACKS", falling back to the given default
    // when the key is absent.
    val packsUser = Settings().getString("PACKS", "")
    if (providers == null) {
        this.pack = if (packsConfig.firstOrNull { (this.tvnProvider ?: "").contains(it.tvnProvider, true) }
                ?.regex?.toRegex(RegexOption.IGNORE_CASE)?.containsMatchIn(packsUser) == true)
            packsConfig.first { (this.tvnProvider ?: "").contains(it.tvnProvider, true) }.name
        else "FLOW"
    } else {
        this.pack = providers.pack
        this.distributor = providers.distributor
        this.tvnProvider = providers.tvnProvider
        this.entitlementStatus = providers.entitlementStatus
        this.userExplRating = providers.userExplRating
    }
}

/**
 * Flattens every source's content list into one list and stamps each item with its source's type.
 * For example, source "A" with 2 items and source "B" with 1 item give 3 repetitions, the first
 * two of type "A". Null sources and null lists are skipped, and a null type becomes "". map is
 * used only for its side effect of adding.
 */
fun repetitionBuilder(
    sourceDataResponse: List<ContentDataResponse.SourcesDataResponse.SourceDataResponse?>?
): List<ContentModelLegacy.Repetition> {
    val repetitions = ArrayList<ContentModelLegacy.Repetition>()
    sourceDataResponse?.map { sources ->
        val sourceType = sources?.type ?: ""
        sources?.contentDataResponseList?.map {
            repetitions.add(it.toRepetitions(sourceType))
        }
    }

    return repetitions
}

/**
 * Same flattening as repetitionBuilder, but the source list comes from
 * SourcesM11DataResponse.source and the items are ContentM11DataResponse.
 */
fun repetitionM11Builder(sourceDataResponse: SourcesM11DataResponse?): List<ContentModelLegacy.Repetition> {
    val repetitions = ArrayList<ContentModelLegacy.Repetition>()
    sourceDataResponse?.source?.map { sources ->
        val sourceType = sources?.type ?: ""
        sources?.content?.map {
            repetitions.add(it.toRepetitions(sourceType))
        }
    }

    return repetitions
}

/**
 * Null entries become default Director or Actor objects instead of being dropped, so the list
 * length matches the response. A missing wrapper gives an empty list.
 */
fun ContentDataResponse.CreditsDataResponse.toCreditsLegacy(): ContentModelLegacy.Credits {
    return ContentModelLegacy.Credits(
        directors = this.directorsDataResponse?.directorDataResponse?.map {
            it?.toDirectorLegacy() ?: ContentModelLegacy.Credits.Director()
        } ?: emptyList(),
        actors = this.actorsDataResponse?.actorDataResponse?.map {
            it?.toActorLegacy() ?: ContentModelLegacy.Credits.Actor()
        } ?: emptyList()
    )
}

fun getJumpPoints(
    jumpPoints: List<ContentDataResponse.JumpPointsDataResponse>,
    jumpTypes: List<ContentDataResponse.JumpPointsTypeResponse>
): List<ContentModelLegacy.JumpPoints> {
    // The output follows the order of jumpTypes. For each type, the first point with the same
    // typeId is used and types with no point are dropped. The matched response object also gets
    // its typeName written. Example: types [1 "intro", 2 "credits"] and points [typeId 2] give one
    // JumpPoints named "credits".
    return jumpTypes.map { type ->
        jumpPoints.find { it.jumpTypeId == type.typeId }?.also { it.typeName = type.typeName }
            ?.toJumpPointLegacy()
    }.filterNotNull()
}

fun ContentDataResponse.JumpPointsDataResponse.toJumpPointLegacy(): ContentModelLegacy.JumpPoints {
    return ContentModelLegacy.JumpPoints(
        typeName,
        jumpFrom,
        jumpTo,
    )
}

/**
 * Null name parts become "" so the legacy Director never holds null names.
 */
fun ContentDataResponse.CreditsDataResponse.DirectorsDataResponse.DirectorDataResponse.toDirectorLegacy(): ContentModelLegacy.Credits.Director {
    return ContentModelLegacy.Credits.Director(
        firstName = firstName ?: "",
        lastName = lastName ?: ""
    )
}

/**
 * Null name parts become "" just as for directors.
 */
fun ContentDataResponse.CreditsDataResponse.ActorsDataResponse.ActorDataResponse.toActorLegacy(): ContentModelLegacy.Credits.Actor {
    return ContentModelLegacy.Credits.Actor(
        firstName = firstName ?: "",
        lastName = lastName ?: ""
    )
}

/**
 * Takes the type and parental level from the parent content rather than from the resource. "ASSET"
 * maps to "vod", other types pass through and null becomes "". A null resourceId becomes 0L.
 */
fun ContentDataResponse.PlaybackResourcesDataResponse.PlaybackResourceDataResponse.toResourceLegacy(
    contentDataResponse: ContentDataResponse
): ContentModelLegacy.Resource {
    return ContentModelLegacy.Resource(
        protocol ?: "",
        encryption ?: "",
        url ?: "",
        if (contentDataResponse.contentType == "ASSET") "vod" else (contentDataResponse.contentType
            ?: ""),
        contentDataResponse.parentalLevel.toParentalLevelLegacy(),
        emptyList(),
        resourceId ?: 0L,
    )
}

/**
 * The type is passed as it is, and a null content list gives an empty sourceContent.
 */
fun SourcesM11Content.toSource(): ContentModelLegacy.Resource {
    return ContentModelLegacy.Resource(
        type = this.type,
        sourceContent = content?.map { it.toSourceContentLegacy() } ?: emptyList(),
    )
}

/**
 * contentDataResponseList is mapped without a null check, unlike in repetitionBuilder.
 */
fun ContentDataResponse.SourcesDataResponse.SourceDataResponse.toSource(): ContentModelLegacy.Resource {
    return ContentModelLegacy.Resource(
        type = type ?: "",
        sourceContent = contentDataResponseList.map { it.toSourceContentLegacy() },
    )
}

fun ContentDataResponse.ImagesDataResponse.ImageDataResponse.toImageLegacy(): ContentModelLegacy.Image {
    return ContentModelLegacy.Image(
        URLprefix ?: "",
        URLsuffix ?: "",
        format = format ?: "",
        orientation = orientation ?: "",
        usage = usage ?: "",
        imageSource = imageSource ?: ""
    )
}

/**
 * restricted, rating and ratingId get defaults. The five descriptor fields are passed through
 * unchanged and may stay null.
 */
fun ContentDataResponse.ParentalLevelDataResponse.toParentalLevelLegacy(): ContentModelLegacy.ParentalLevel {
    return ContentModelLegacy.ParentalLevel(
        restricted = restricted ?: false,
        rating = rating ?: "",
        ratingId = ratingId ?: 0,
        ratingType = ratingType ?: "",
        suggestiveDialog = suggestiveDialog,
        language = language,
        sexRating = sexRating,
        violence = violence,
        fantasyViolence = fantasyViolence,
    )
}

/**
 * Null image entries stay null in the list, and a null image list is passed on as null.
 */
fun ContentDataResponse.ImagesDataResponse.toTvChannelShortImages(): ContentModelLegacy.TvChannelShort.Images {
    return ContentModelLegacy.TvChannelShort.Images(
        this.imageDataResponse?.map { it?.toImageLegacy() },
    )
}

/**
 * Fields are copied as they are, without the null defaults that toSourceContentLegacy applies.
 * Only the parental level and channel are converted.
 */
fun ContentDataResponse.toRepetitions(repetitionType: String): ContentModelLegacy.Repetition {
    return ContentModelLegacy.Repetition(
        channelId = this.channelId,
        closedCaptioning = closedCaptioning,
        contentId = contentId,
        contentType = contentType,
        duration = duration,
        endDateTime = endDateTime,
        hd = hd,
        parentalLevel = this.parentalLevel.toParentalLevelLegacy(),
        programId = programId,
        repetitionType = repetitionType,
        startDateTime = startDateTime,
        tvChannel = this.tvChannel.toTvChannelShortLegacy(),
        uri = this.uri
    )
}

/**
 * The M11 response carries no channel object, so the repetition gets a default TvChannelShort.
 */
fun ContentM11DataResponse.toRepetitions(repetitionType: String): ContentModelLegacy.Repetition {
    return ContentModelLegacy.Repetition(
        channelId = this.channelId,
        closedCaptioning = closedCaptioning,
        contentId = contentId,
        contentType = contentType,
        duration = duration,
        endDateTime = endDateTime,
        hd = hd,
        parentalLevel = this.parentalLevel.toParentalLevelLegacy(),
        programId = programId,
        repetitionType = repetitionType,
        startDateTime = startDateTime,
        tvChannel = ContentModelLegacy.TvChannelShort(),
        uri = uri
    )
}

fun ContentDataResponse.TvChannelDataResponse.toTvChannelShortLegacy(): ContentModelLegacy.TvChannelShort {
    return ContentModelLegacy.TvChannelShort(
        this.callSign,
        this.contentId,
        this.images.toTvChannelShortImages(),
        this.number,
        this.uri,
    )
}

/**
 * Unlike in toTvChannelLegacy, null image entries are kept as null here.
 */
fun ContentDataResponse.TvChannelDataResponse.toChannel(): ContentModelLegacy.TvChannel.Channel {
    return ContentModelLegacy.TvChannel.Channel(
        callSign = this.callSign,
        images = this.images.imageDataResponse?.map { it?.toImageLegacy() },
        number = this.number,
        id = this.contentId,
        uri = this.uri
    )
}

/**
 * Builds the channel model from this channel plus fields of its parent content.
 */
fun ContentDataResponse.TvChannelDataResponse.toTvChannelLegacy(contentDataResponse: ContentDataResponse): ContentModelLegacy.TvChannel {
    return ContentModelLegacy.TvChannel(
        tvChannels = if (contentDataResponse.sources?.sourceDataResponse.isNullOrEmpty()) {
            listOf(this.toChannel())
        } else {
            contentDataResponse.sources?.sourceDataResponse?.map {
                it?.contentDataResponseList?.firstOrNull()?.tvChannel?.toChannel()
                    ?: ContentModelLegacy.TvChannel.Channel()
            } ?: emptyList()
        },
        callSign = this.callSign.orEmpty(),
        contentType = contentDataResponse.contentType ?: "",
        credits = contentDataResponse.credits?.toCreditsLegacy()
            ?: ContentModelLegacy.Credits(),
        hd = contentDataResponse.hd ?: false,
        id = this.contentId.orEmpty(),
        images = this.images.imageDataResponse?.map {
            it?.toImageLegacy() ?: ContentModelLegacy.Image()
        } ?: emptyList(),
        number = this.number ?: 0,
        parentalLevel = contentDataResponse.parentalLevel.toParentalLevelLegacy(),
        releasedYear = contentDataResponse.releasedYear ?: "",
        resources = contentDataResponse.playbackResources?.playbackResourceDataResponse?.map {
            it?.toResourceLegacy(contentDataResponse) ?: ContentModelLegacy.Resource()
        } ?: emptyList(),
        sources = contentDataResponse.playbackResources?.playbackResourceDataResponse?.map {
            it?.toResourceLegacy(contentDataResponse) ?: ContentModelLegacy.Resource()
        } ?: emptyList(),
        title = this.callSign.orEmpty(),
        type = contentDataResponse.contentType?.lowercase(Locale.ROOT) ?: "",
        uri = this.uri.orEmpty()
    )
}

/**
 * Nulls are replaced with defaults, except duration and the two times, which pass through
 * unchanged.
 */
fun ContentDataResponse.toSourceContentLegacy(): ContentModelLegacy.SourceContent {
    return ContentModelLegacy.SourceContent(
        channelId = channelId.orEmpty(),
        closedCaptioning = closedCaptioning ?: false,
        contentId = contentId ?: "",
        contentType = contentType ?: "",
        duration = duration,
        endDateTime = endDateTime,
        hd = hd ?: false,
        parentalLevel = this.parentalLevel.toParentalLevelLegacy(),
        programId = programId.orEmpty(),
        startDateTime = startDateTime,
        tvChannel = this.tvChannel.toTvChannelShortLegacy(),
        uri = uri ?: ""
    )
}

/**
 * Unlike the ContentDataResponse version, duration and times default to 0. The channel is always a
 * default TvChannelShort because the M11 response has none.
 */
fun ContentM11DataResponse.toSourceContentLegacy(): ContentModelLegacy.SourceContent {
    return ContentModelLegacy.SourceContent(
        channelId = channelId ?: "",
        closedCaptioning = closedCaptioning ?: false,
        contentId = contentId ?: "",
        contentType = contentType ?: "",
        duration = duration ?: 0,
        endDateTime = endDateTime ?: 0,
        hd = hd ?: false,
        parentalLevel = this.parentalLevel.toParentalLevelLegacy(),
        programId = programId ?: "",
        startDateTime = startDateTime ?: 0,
        tvChannel = ContentModelLegacy.TvChannelShort(),
        uri = uri ?: ""
    )
}

/**
 * Only the first genre's name is kept. releasedYear is turned into text with toString().
 */
internal fun SeriesDataResponse.SeriesContentDataResponse.toContentLegacy(): ContentModelLegacy {
    return ContentModelLegacy(
        children = children.orEmpty(),
        id = contentId ?: "",
        contentType = contentType ?: "",
        genre = this.genres?.genre?.firstOrNull()?.name ?: "",
        images = this.images?.imageDataResponse?.map {
            it?.toImageLegacy()
                ?: ContentModelLegacy.Image()
        } ?: emptyList(),
        isFavorite = isFavorite ?: false,
        parentalLevel = this.parentalLevel?.toParentalLevelLegacy()
            ?: ContentModelLegacy.ParentalLevel(),
        releasedYear = this.releasedYear.toString(),
        suggIdx = suggIdx ?: 0,
        title = title ?: "",
        uri = uri ?: ""
    )
}

/**
 * Same mapping as for SeriesDataResponse, except that releasedYear is used directly with a ""
 * default.
 */
fun SeriesM11DataResponse.SeriesContentM11DataResponse.toContentLegacy(): ContentModelLegacy {
    return ContentModelLegacy(
        children = children.orEmpty(),
        id = contentId ?: "",
        contentType = contentType ?: "",
        genre = this.genres?.genre?.firstOrNull()?.name ?: "",
        images = this.images?.imageDataResponse?.map {
            it?.toImageLegacy()
                ?: ContentModelLegacy.Image()
        } ?: emptyList(),
        isFavorite = isFavorite ?: false,
        parentalLevel = this.parentalLevel?.toParentalLevelLegacy()
            ?: ContentModelLegacy.ParentalLevel(),
        releasedYear = releasedYear ?: "",
        suggIdx = suggIdx ?: 0,
        title = title ?: "",
        uri = uri ?: ""
    )
}

/**
 * Season content maps to the same shape as series content.
 */
fun SeasonDataResponse.SeasonContentDataResponse.toContentLegacy(): ContentModelLegacy {
    return ContentModelLegacy(
        children = children.orEmpty(),
        id = contentId ?: "",
        contentType = contentType ?: "",
        genre = this.genres?.genre?.firstOrNull()?.name ?: "",
        images = this.images?.imageDataResponse?.map {
            it?.toImageLegacy()
                ?: ContentModelLegacy.Image()
        } ?: emptyList(),
        isFavorite = isFavorite ?: false,
        parentalLevel = this.parentalLevel?.toParentalLevelLegacy()
            ?: ContentModelLegacy.ParentalLevel(),
        releasedYear = this.releasedYear.toString(),
        suggIdx = suggIdx ?: 0,
        title = title ?: "",
        uri = uri ?: ""
    )
}

/**
 * Keeps the first item of each series in input order and drops later items with the same seriesId.
 * Items with a null or blank seriesId are always kept. Example: [A(s1), B(null), C(s1), D(s2)]
 * gives [A, B, D].
 */
fun groupEpisodesFromSameSeriesLegacy(rawList: List<ContentModelLegacy>): List<ContentModelLegacy> {
    val filteredList = mutableListOf<ContentModelLegacy>()
    val seenSeriesIds = mutableSetOf<String?>()
    rawList.forEach { item ->
        if (item.seriesId.isNullOrBlank() || !seenSeriesIds.contains(item.seriesId)) {
            if (item.seriesId.isNullOrEmpty()) {
                filteredList.add(item)
            } else {
                filteredList.add(item)
                seenSeriesIds.add(item.seriesId)
            }
        }
    }
    return filteredList
}

/**
 * Splits on "/" when present and otherwise on ",". The pieces are not trimmed: "Drama/Comedy"
 * gives ["Drama", "Comedy"], while "Drama, Comedy" gives ["Drama", " Comedy"].
 */
fun getGenres(genre: String?): List<String> {
    return if (genre.isNullOrBlank())
        emptyList()
    else genre.split(if (!genre.contains("/")) "," else "/")
}

/**
 * Maps only rating, ratingId and restricted into the domain ParentalLevel, using the same defaults
 * as toParentalLevelLegacy.
 */
fun ContentDataResponse.ParentalLevelDataResponse.toParentalLevel(): ParentalLevel {
    return ParentalLevel(
        rating = this.rating ?: "",
        ratingId = this.ratingId ?: 0,
        restricted = this.restricted ?: false
    )
}
