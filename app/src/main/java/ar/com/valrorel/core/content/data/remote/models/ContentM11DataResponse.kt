package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.repetitionM11Builder
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevel
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toSource
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.CreditsDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ImagesDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ParentalLevelDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.PlaybackResourcesDataResponse
import ar.com.valrorel.core.content.domain.models.BingeWatching
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Credits
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Radio
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.content.domain.models.contentSlot.StripeItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized content fields, each with a default used when the field is absent.
 */
@Serializable
data class ContentM11DataResponse(
    val bookmarkPosition: Int? = 0,
    val catchupTv: Boolean = false,
    val catchupTvExpire: Int? = 0,
    val catchupTvTrickplay: Boolean = false,
    val channelId: String = "",
    val endDateTime: Long? = 0L,
    val ndvrAllowed: Boolean = false,
    val pauseTV: Boolean = false,
    val pauseTvTrickplay: Boolean = false,
    val programId: String = "",
    val repeat: Boolean = false,
    val restartTV: Boolean = false,
    val restartTvTrickplay: Boolean = false,
    val seasonTitle: String = "",
    val startDateTime: Long? = 0L,
    val seriesTitle: String = "",

    val endCreditsDuration: Int? = 0,
    val price: Int? = 0,
    val rentHours: Int? = 0,
    val rentTime: Int? = 0,
    val seasonChildrenUri: String = "",
    val seasonUri: String = "",
    val seriesUri: String = "",
    val seriesChildrenUri: String = "",
    val trailerId: String = "",
    val trailerUri: String = "",
    val trickPlay: Boolean = false,
    val purchased: Boolean = false,
    val episodeNumber: Int? = 0,
    val episodeTitle: String = "",
    val closedCaptioning: Boolean = false,
    val contentId: String = "",
    val contentType: String = "",
    val couponCode: String? = "",
    val credits: CreditsDataResponse = CreditsDataResponse(),
    val description: String = "",
    val reducedDescription: String = "",
    val distributor: String = "",
    val downloadAllowed: Boolean? = false,
    val duration: Int? = 0,
    val episodes: EpisodesM11DataResponse = EpisodesM11DataResponse(),
    val episodic: Boolean = false,
    val externalId: String = "",
    val genres: GenresDataResponseM11 = GenresDataResponseM11(emptyList()),
    val hd: Boolean = false,
    var images: ImagesDataResponse = ImagesDataResponse(),
    val isFavorite: Boolean? = false,
    val isWatched: Boolean? = false,
    val lastEpisodeId: String = "",
    val legacyId: String = "",
    val number: Int? = 0,
    val offerId: String = "",
    val orgAirDate: String = "",
    val parentalLevel: ParentalLevelDataResponse = ParentalLevelDataResponse(),
    val playbackResources: PlaybackResourcesDataResponse = PlaybackResourcesDataResponse(),
    val purchaseProofToken: String = "",
    val purchaseToken: String = "",
    val releasedYear: String = "",
    val resource: ResourceDataResponseM11 = ResourceDataResponseM11(),
    val resourceId: String = "",
    val restricted: Boolean? = false,
    val runtime: Int? = 0,
    val seasonId: String = "",
    val seasonNumber: Int? = 0,
    val seriesId: String = "",
    val showType: String = "",
    val title: String = "",
    val tvnProvider: String = "",
    val tvnProviderId: String = "",
    val uri: String = "",
    val children: String = "",
    val suggIdx: Int? = 0,
    val free: Boolean? = false,
    var imgUrl: String = "",
    var shVerticalImgUrl: String = "",
    var sources: SourcesM11DataResponse? = null,
    var pack: String = "",
) : IContentDataResponse {
    override fun getterContentType() = contentType

    override fun getterSeriesId() = seriesId

    override fun getterContentId() = contentId

    override fun getterImages() = images

    override fun getterBookmarkPosition() = bookmarkPosition

    override fun getterSeriesUri() = seriesUri

    override fun getterPurchased() = purchased

    override fun getterUri() = uri

    override fun getterPurchaseProofToken() = purchaseProofToken

    override fun getterTvnProvider() = tvnProvider

    // Replaces images in place. toMovie, toSeries and toRadio read images when they are called, so
    // later calls see the new value.
    override fun setterImages(images: ImagesDataResponse) {
        this.images = images
    }

    override fun setterPack(pack: String) {
        this.pack = pack
    }

    // Missing start and end times become 0L. Genres missing at any level give an empty list.
    override fun toLiveTv(): LiveTv = LiveTv(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        channelId = channelId.orEmpty(),
        startDateTime = startDateTime ?: 0L,
        endDateTime = endDateTime ?: 0L,
        duration = duration ?: 0,
        shVerticalImgUrl = shVerticalImgUrl,
        uri = uri.orEmpty(),
        genres = genres.genre.map { it.name }.orEmpty(),
        credits = Credits(),
        distributor = distributor.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        slotId = contentId.orEmpty(),
    )

    // A missing number becomes 0.
    override fun toChannel(): Channel = Channel(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        channelNumber = number ?: 0,
        slotId = contentId.orEmpty(),
    )

    // Price arrives as an Int and is widened to Float, or 0f when absent. Here and in toSeries,
    // runtime rather than duration fills runtime, and endCreditsDuration defaults to 11.
    override fun toMovie(): Movie = Movie(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        resourceId = resourceId.orEmpty(),
        runtime = runtime ?: 0,
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        price = price?.toFloat() ?: 0f,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        purchased = purchased,
        free = free ?: false,
        pack = pack,
        bookmarkPosition = bookmarkPosition ?: 0,
        shVerticalImgUrl = shVerticalImgUrl,
        uri = uri.orEmpty(),
        genres = genres.genre.map { it.name }.orEmpty(),
        credits = Credits(),
        distributor = distributor.orEmpty(),
        slotId = contentId.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        images = images.imageDataResponse.map {
            BingeWatching.Image(
                urlSuffix = it.URLsuffix.orEmpty(),
                format = it.format.orEmpty(),
                imageSource = it.imageSource.orEmpty(),
                urlPrefix = it.URLprefix.orEmpty(),
                orientation = it.orientation.orEmpty(),
                usage = it.usage.orEmpty()
            )
        },
        endCreditsDuration = endCreditsDuration ?: 11
    )

    // A present but empty seriesId falls back to contentId, while a null seriesId gives an empty
    // string. uri and seriesUri each take the other's value when their own is empty or null.
    // contentType maps "ASSET" to "vod_series", while type keeps the value as received.
    override fun toSeries(): Series = Series(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        // "ASSET" content is shown as a VOD series
        contentType = if (contentType == "ASSET") "vod_series" else contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        seriesId = if (seriesId?.isEmpty() == true) contentId.orEmpty() else seriesId.orEmpty(),
        shVerticalImgUrl = shVerticalImgUrl,
        bookmarkPosition = bookmarkPosition ?: 0,
        runtime = runtime ?: 0,
        uri = uri?.ifEmpty { seriesUri.orEmpty() } ?: "$seriesUri",
        seriesUri = seriesUri?.ifEmpty { uri.orEmpty() } ?: "$uri",
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        seriesTitle = seriesTitle.orEmpty(),
        genres = genres.genre.map { it.name }.orEmpty(),
        credits = Credits(),
        distributor = distributor.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        slotId = contentId.orEmpty(),
        resourceId = resourceId.orEmpty(),
        purchased = purchased,
        episodeTitle = episodeTitle.orEmpty(),
        endCreditsDuration = endCreditsDuration ?: 11,
        images = images.imageDataResponse.map {
            // Each image entry is copied field by field, with null parts replaced by empty
            // strings.
            BingeWatching.Image(
                urlSuffix = it.URLsuffix.orEmpty(),
                format = it.format.orEmpty(),
                imageSource = it.imageSource.orEmpty(),
                urlPrefix = it.URLprefix.orEmpty(),
                orientation = it.orientation.orEmpty(),
                usage = it.usage.orEmpty()
            )
        }.orEmpty(),
        type = contentType.orEmpty(),
        seasonId = seasonId.orEmpty(),
    )

    // The radio image comes from the first entry of images, not from imgUrl, and is an empty
    // string when there are no images.
    override fun toRadio(): Radio {
        return Radio(
            slotId = contentId.orEmpty(),
            contentId = contentId.orEmpty(),
            uri = uri.orEmpty(),
            title = title.orEmpty(),
            contentType = "RADIO",
            parentalLevel = parentalLevel.toParentalLevel(),
            imageUrl = images.imageDataResponse.firstOrNull()?.url.orEmpty()
        )
    }

    override fun toStripeItem(
        isSuperHero: Boolean,
        isPhoneScreen: Boolean,
        stripeItemTargetsImplemented: List<StripeItemTargetImplemented>
    ): StripeItem {
        TODO("Not yet implemented")
    }


    // Overwrites the decoded imgUrl. The mappers copy whichever value is current when they run.
    override fun setupImgUrl(imgUrl: String?) {
        this.imgUrl = imgUrl.orEmpty()
    }

    override fun setupShVerticalImgUrl(shVerticalImgUrl: String) {
        this.shVerticalImgUrl = shVerticalImgUrl
    }

    // Builds the legacy model with non-null values: absent strings become "", absent numbers 0 and
    // absent flags false.
    override fun toContentModelLegacy(): ContentModelLegacy {

        // A missing episodes wrapper or list yields an empty mutable list, never null. sortedBy is
        // stable, so episodes that share a number keep their response order.
        val episodeList =  episodes?.episodes?.map {
            // Null entries become a default ContentModelLegacy rather than being dropped, so the
            // list keeps one item per entry in the response.
            val legacy = it?.toContentModelLegacy() ?: ContentModelLegacy()
            legacy
        }?.sortedBy { it.episodeNumber }?.toMutableList() ?: mutableListOf()

        // The "ASSET" check ignores case,
        // so "asset" also maps to "vod", while other types are lowercased, e.g. "LIVE" becomes
        // "live". Genre names are joined with a bare comma, e.g. "Drama" and "Comedy" give
        // "Drama,Comedy". A price of 150 becomes a price of 150.0f.
        return ContentModelLegacy(
            children = children.orEmpty(),
            id = contentId,
            catchupTv = catchupTv,
            episodes = episodeList,
            ndvrAllowed = ndvrAllowed,
            pauseTV = pauseTV,
            programId = programId.orEmpty(),
            restartTV = restartTV,
            sources = sources?.source?.map { it.toSource() } ?: emptyList(),
            uri = uri.orEmpty(),
            title = title.orEmpty(),
            // ASSET content is exposed as "vod"
            type = (if (contentType.equals("ASSET", true))
                "vod" else contentType?.lowercase()).orEmpty(),
            channelId = channelId.orEmpty(),
            tvChannel = ContentModelLegacy.TvChannel(),
            resourceId = resourceId.orEmpty(),
            startTime = startDateTime ?: 0L,
            endTime = endDateTime ?: 0L,
            duration = duration ?: 0,
            closedCaptioning = closedCaptioning,
            description = description.orEmpty(),
            reducedDescription = reducedDescription.orEmpty(),
            hd = hd,
            seriesId = seriesId.orEmpty(),
            seasonId = seasonId.orEmpty(),
            seasonUri = seasonUri.orEmpty(),
            episodeNumber = episodeNumber ?: 0,
            images = images.imageDataResponse.map { it.toImageLegacy() },
            parentalLevel = parentalLevel.toParentalLevelLegacy(),
            relatedRatings = ContentModelLegacy.RelatedRatings(),
            runtime = runtime ?: 0,
            repetitions = repetitionM11Builder(sources),
            credits = ContentModelLegacy.Credits(),
            free = free ?: false,
            price = price?.toFloat() ?: 0f,
            purchased = purchased,
            genre = genres.genre.joinToString(",") { it.name },
            releasedYear = releasedYear,
            bookmarkPosition = bookmarkPosition ?: 0,
            suggIdx = suggIdx ?: 0,
            isFavorite = isFavorite ?: false,
            endCreditsDuration = endCreditsDuration ?: 0,
            downloadAllowed = downloadAllowed ?: false,
            trailerId = trailerId.orEmpty(),
            trailerUri = trailerUri.orEmpty(),
            ndvr = ContentModelLegacy.Ndvr(),
            rentTime = rentTime ?: 0,
            tvnProvider = tvnProvider,
            distributor = distributor.orEmpty(),
            pack = pack
        )
    }

    // Hand-written, but it compares exactly the constructor properties that the compiler-generated
    // hashCode hashes, so equal objects still get equal hash codes. A property added to the
    // constructor must also be compared here; otherwise two objects that differ only in that
    // property would be equal yet could hash differently. The var properties (images, imgUrl,
    // shVerticalImgUrl, sources, pack) are compared too, so changing one after the object is
    // placed in a hash-based set or map changes its equality and hash.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // The class is a final data class, so this type test only accepts another
        // ContentM11DataResponse and never a subclass. That keeps equality symmetric.
        if (other !is ContentM11DataResponse) {
            return false
        }

        // The order of these checks only decides which mismatch returns first. Every property must
        // match for the result to be true.
        if (bookmarkPosition != other.bookmarkPosition) {
            return false
        }

        if (catchupTv != other.catchupTv) {
            return false
        }

        if (catchupTvExpire != other.catchupTvExpire) {
            return false
        }

        if (catchupTvTrickplay != other.catchupTvTrickplay) {
            return false
        }

        if (channelId != other.channelId) {
            return false
        }

        if (endDateTime != other.endDateTime) {
            return false
        }

        if (ndvrAllowed != other.ndvrAllowed) {
            return false
        }

        if (pauseTV != other.pauseTV) {
            return false
        }

        if (pauseTvTrickplay != other.pauseTvTrickplay) {
            return false
        }

        if (programId != other.programId) {
            return false
        }

        if (repeat != other.repeat) {
            return false
        }

        if (restartTV != other.restartTV) {
            return false
        }

        if (restartTvTrickplay != other.restartTvTrickplay) {
            return false
        }

        if (seasonTitle != other.seasonTitle) {
            return false
        }

        if (startDateTime != other.startDateTime) {
            return false
        }

        if (seriesTitle != other.seriesTitle) {
            return false
        }

        if (endCreditsDuration != other.endCreditsDuration) {
            return false
        }

        if (price != other.price) {
            return false
        }

        if (rentHours != other.rentHours) {
            return false
        }

        if (rentTime != other.rentTime) {
            return false
        }

        if (seasonChildrenUri != other.seasonChildrenUri) {
            return false
        }

        if (seasonUri != other.seasonUri) {
            return false
        }

        if (seriesUri != other.seriesUri) {
            return false
        }

        if (seriesChildrenUri != other.seriesChildrenUri) {
            return false
        }

        if (trailerId != other.trailerId) {
            return false
        }

        if (trailerUri != other.trailerUri) {
            return false
        }

        if (trickPlay != other.trickPlay) {
            return false
        }

        if (purchased != other.purchased) {
            return false
        }

        if (episodeNumber != other.episodeNumber) {
            return false
        }

        if (episodeTitle != other.episodeTitle) {
            return false
        }

        if (closedCaptioning != other.closedCaptioning) {
            return false
        }

        if (contentId != other.contentId) {
            return false
        }

        if (contentType != other.contentType) {
            return false
        }

        if (couponCode != other.couponCode) {
            return false
        }

        if (credits != other.credits) {
            return false
        }

        if (description != other.description) {
            return false
        }

        if (reducedDescription != other.reducedDescription) {
            return false
        }

        if (distributor != other.distributor) {
            return false
        }

        if (downloadAllowed != other.downloadAllowed) {
            return false
        }

        if (duration != other.duration) {
            return false
        }

        if (episodes != other.episodes) {
            return false
        }

        if (episodic != other.episodic) {
            return false
        }

        if (externalId != other.externalId) {
            return false
        }

        if (genres != other.genres) {
            return false
        }

        if (hd != other.hd) {
            return false
        }

        if (images != other.images) {
            return false
        }

        if (isFavorite != other.isFavorite) {
            return false
        }

        if (isWatched != other.isWatched) {
            return false
        }

        if (lastEpisodeId != other.lastEpisodeId) {
            return false
        }

        if (legacyId != other.legacyId) {
            return false
        }

        if (number != other.number) {
            return false
        }

        if (offerId != other.offerId) {
            return false
        }

        if (orgAirDate != other.orgAirDate) {
            return false
        }

        if (parentalLevel != other.parentalLevel) {
            return false
        }

        if (playbackResources != other.playbackResources) {
            return false
        }

        if (purchaseProofToken != other.purchaseProofToken) {
            return false
        }

        if (purchaseToken != other.purchaseToken) {
            return false
        }

        if (releasedYear != other.releasedYear) {
            return false
        }

        if (resource != other.resource) {
            return false
        }

        if (resourceId != other.resourceId) {
            return false
        }

        if (restricted != other.restricted) {
            return false
        }

        if (runtime != other.runtime) {
            return false
        }

        if (seasonId != other.seasonId) {
            return false
        }

        if (seasonNumber != other.seasonNumber) {
            return false
        }

        if (seriesId != other.seriesId) {
            return false
        }

        if (showType != other.showType) {
            return false
        }

        if (title != other.title) {
            return false
        }

        if (tvnProvider != other.tvnProvider) {
            return false
        }

        if (tvnProviderId != other.tvnProviderId) {
            return false
        }

        if (uri != other.uri) {
            return false
        }

        if (children != other.children) {
            return false
        }

        if (suggIdx != other.suggIdx) {
            return false
        }

        if (free != other.free) {
            return false
        }

        if (imgUrl != other.imgUrl) {
            return false
        }

        if (shVerticalImgUrl != other.shVerticalImgUrl) {
            return false
        }

        if (sources != other.sources) {
            return false
        }

        if (pack != other.pack) {
            return false
        }

        return true
    }

    // This type never supplies a stripe item target. Callers always get an empty string.
    override fun getterStripeItemTarget(): String {
        return ""
    }



    // This explicit override replaces the hash that a data class would generate, while equals is
    // still generated from every constructor property. It folds in those same properties in
    // declaration order, which keeps equal instances hashing equally. A property added to the
    // constructor should be added here and in toString as well.
    override fun hashCode(): Int {
        // A null nullable property hashes to 0, so an all-null object still yields a defined
        // value. Int multiplication wraps on overflow without error.
        var result = bookmarkPosition.hashCode()
        // On the JVM, true hashes to 1231 and false to 1237. For example, bookmarkPosition = null
        // and catchupTv = false gives 31 * 0 + 1237 = 1237 after this step.
        result = 31 * result + catchupTv.hashCode()
        result = 31 * result + catchupTvExpire.hashCode()
        result = 31 * result + catchupTvTrickplay.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + endDateTime.hashCode()
        result = 31 * result + ndvrAllowed.hashCode()
        result = 31 * result + pauseTV.hashCode()
        result = 31 * result + pauseTvTrickplay.hashCode()
        result = 31 * result + programId.hashCode()
        result = 31 * result + repeat.hashCode()
        result = 31 * result + restartTV.hashCode()
        result = 31 * result + restartTvTrickplay.hashCode()
        result = 31 * result + seasonTitle.hashCode()
        result = 31 * result + startDateTime.hashCode()
        result = 31 * result + seriesTitle.hashCode()
        result = 31 * result + endCreditsDuration.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + rentHours.hashCode()
        result = 31 * result + rentTime.hashCode()
        result = 31 * result + seasonChildrenUri.hashCode()
        result = 31 * result + seasonUri.hashCode()
        result = 31 * result + seriesUri.hashCode()
        result = 31 * result + seriesChildrenUri.hashCode()
        result = 31 * result + trailerId.hashCode()
        result = 31 * result + trailerUri.hashCode()
        result = 31 * result + trickPlay.hashCode()
        result = 31 * result + purchased.hashCode()
        result = 31 * result + episodeNumber.hashCode()
        result = 31 * result + episodeTitle.hashCode()
        result = 31 * result + closedCaptioning.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + couponCode.hashCode()
        result = 31 * result + credits.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + reducedDescription.hashCode()
        result = 31 * result + distributor.hashCode()
        result = 31 * result + downloadAllowed.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + episodes.hashCode()
        result = 31 * result + episodic.hashCode()
        result = 31 * result + externalId.hashCode()
        result = 31 * result + genres.hashCode()
        result = 31 * result + hd.hashCode()
        // images is a private var, yet it still takes part in the hash, so mutating it changes the
        // hash. This matters if an instance is a key in a hashed collection.
        result = 31 * result + images.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + isWatched.hashCode()
        result = 31 * result + lastEpisodeId.hashCode()
        result = 31 * result + legacyId.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + offerId.hashCode()
        result = 31 * result + orgAirDate.hashCode()
        result = 31 * result + parentalLevel.hashCode()
        result = 31 * result + playbackResources.hashCode()
        result = 31 * result + purchaseProofToken.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + releasedYear.hashCode()
        result = 31 * result + resource.hashCode()
        result = 31 * result + resourceId.hashCode()
        result = 31 * result + restricted.hashCode()
        result = 31 * result + runtime.hashCode()
        result = 31 * result + seasonId.hashCode()
        result = 31 * result + seasonNumber.hashCode()
        result = 31 * result + seriesId.hashCode()
        result = 31 * result + showType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + tvnProvider.hashCode()
        result = 31 * result + tvnProviderId.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + suggIdx.hashCode()
        result = 31 * result + free.hashCode()
        // The non-null Strings imgUrl, shVerticalImgUrl and pack need no null handling here.
        // sources may be null and then contributes 0.
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + shVerticalImgUrl.hashCode()
        result = 31 * result + sources.hashCode()
        result = 31 * result + pack.hashCode()
        return result
    }

    // Every property is printed, including private ones and the purchase and coupon token fields,
    // in the same order as hashCode.
    override fun toString(): String {
        return "ContentM11DataResponse(bookmarkPosition=$bookmarkPosition, catchupTv=$catchupTv, catchupTvExpire=$catchupTvExpire, catchupTvTrickplay=$catchupTvTrickplay, channelId=$channelId, endDateTime=$endDateTime, ndvrAllowed=$ndvrAllowed, pauseTV=$pauseTV, pauseTvTrickplay=$pauseTvTrickplay, programId=$programId, repeat=$repeat, restartTV=$restartTV, restartTvTrickplay=$restartTvTrickplay, seasonTitle=$seasonTitle, startDateTime=$startDateTime, seriesTitle=$seriesTitle, endCreditsDuration=$endCreditsDuration, price=$price, rentHours=$rentHours, rentTime=$rentTime, seasonChildrenUri=$seasonChildrenUri, seasonUri=$seasonUri, seriesUri=$seriesUri, seriesChildrenUri=$seriesChildrenUri, trailerId=$trailerId, trailerUri=$trailerUri, trickPlay=$trickPlay, purchased=$purchased, episodeNumber=$episodeNumber, episodeTitle=$episodeTitle, closedCaptioning=$closedCaptioning, contentId=$contentId, contentType=$contentType, couponCode=$couponCode, credits=$credits, description=$description, reducedDescription=$reducedDescription, distributor=$distributor, downloadAllowed=$downloadAllowed, duration=$duration, episodes=$episodes, episodic=$episodic, externalId=$externalId, genres=$genres, hd=$hd, images=$images, isFavorite=$isFavorite, isWatched=$isWatched, lastEpisodeId=$lastEpisodeId, legacyId=$legacyId, number=$number, offerId=$offerId, orgAirDate=$orgAirDate, parentalLevel=$parentalLevel, playbackResources=$playbackResources, purchaseProofToken=$purchaseProofToken, purchaseToken=$purchaseToken, releasedYear=$releasedYear, resource=$resource, resourceId=$resourceId, restricted=$restricted, runtime=$runtime, seasonId=$seasonId, seasonNumber=$seasonNumber, seriesId=$seriesId, showType=$showType, title=$title, tvnProvider=$tvnProvider, tvnProviderId=$tvnProviderId, uri=$uri, children=$children, suggIdx=$suggIdx, free=$free, imgUrl=$imgUrl, shVerticalImgUrl=$shVerticalImgUrl, sources=$sources, pack=$pack)"
    }
}
