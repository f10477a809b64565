/*
 * Deserializes one content item from JSON and turns it into the app's domain models: Movie,
 * Series, Radio, LiveTv, Channel, StripeItem and ContentModelLegacy. The nested types mirror the
 * reply's wrapper objects, which nest lists under singular keys such as image, actor, resource or
 * source; the converters unwrap those lists here. Every field is a mutable var, and the interface
 * setters can replace imgUrl, shVerticalImgUrl, pack and images. The to* converters read those
 * fields only when called, so a setter must run before conversion for its value to appear in the
 * result. Absent values are normalised at conversion time, mostly to empty strings, zero or false.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.getGenres
import ar.com.valrorel.core.content.data.remote.mappers.getJumpPoints
import ar.com.valrorel.core.content.data.remote.mappers.repetitionBuilder
import ar.com.valrorel.core.content.data.remote.mappers.toCreditsLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevel
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toResourceLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toSource
import ar.com.valrorel.core.content.data.remote.mappers.toTvChannelLegacy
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
import ar.com.valrorel.core.content.domain.models.contentSlot.getStripeItemTarget
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A content item of the M10 platform (asset, series episode, schedule, channel, radio) as the
 * content, page and search services send it. Keys absent from the reply keep their defaults.
 */
@Serializable
data class ContentDataResponse(
    var assetType: String? = null,
    var bookmarkPosition: Int? = null,
    var catchupTv: Boolean? = null,
    var channelId: String? = null,
    var children: String? = null,
    var closedCaptioning: Boolean? = null,
    var contentId: String? = null,
    var contentType: String? = null,
    var credits: CreditsDataResponse? = null,
    var description: String? = null,
    var distributor: String? = null,
    var downloadAllowed: Boolean? = null,
    var dueDate: Long? = null,
    var duration: Int = 0,
    var endCreditsDuration: Int? = null,
    var endDateTime: Long = 0L,
    var episodes: EpisodesDataResponse = EpisodesDataResponse(),
    var entitlementStatus: String? = null,
    var episodeNumber: Int? = null,
    var episodeTitle: String? = null,
    var free: Boolean? = null,
    var genre: String? = null,
    var hd: Boolean? = null,
    var images: ImagesDataResponse = ImagesDataResponse(),
    var isFavorite: Boolean? = null,
    var jumpPoints: List<JumpPointsDataResponse> = emptyList(),
    var jumpTypes: List<JumpPointsTypeResponse> = emptyList(),
    var ndvrAllowed: Boolean? = null,
    var number: Int? = null,
    var pack: String = "",
    var parentalLevel: ParentalLevelDataResponse = ParentalLevelDataResponse(),
    var pauseTV: Boolean? = null,
    var playbackResources: PlaybackResourcesDataResponse? = null,
    var price: Float? = null,
    var programId: String? = null,
    var purchased: Boolean? = null,
    var purchaseProofToken: String? = null,
    var reducedDescription: String? = null,
    var releasedYear: String? = null,
    var rentTime: Int? = null,
    var resourceId: String? = null,
    var restartTV: Boolean? = null,
    var runtime: Int? = null,
    var seasonId: String? = null,
    var seasonNumber: Int? = null,
    var seasonUri: String? = null,
    var seriesId: String? = null,
    var seriesTitle: String? = null,
    var seriesUri: String? = null,
    var sources: SourcesDataResponse? = null,
    var startDateTime: Long = 0L,
    var stripeItemTarget: String? = null,
    var suggIdx: Int? = null,
    var title: String? = null,
    var trailerId: String? = null,
    var trailerUri: String? = null,
    @SerialName("TV_CHANNEL")
    var tvChannel: TvChannelDataResponse = TvChannelDataResponse(),
    var tvnProvider: String? = null,
    var uri: String? = null,
    var userExplRating: String? = null,
    var imgUrl: String = "",
    var shVerticalImgUrl: String = "",
) : IContentDataResponse {

    // Wraps the image list, which the reply nests under the key image. A missing wrapper or key
    // yields an empty list, so bingeImages and toContentModelLegacy can map it without null
    // checks.
    @Serializable
    data class ImagesDataResponse(
        @SerialName("image")
        val imageDataResponse: List<ImageDataResponse> = emptyList(),
    ) {
        /**
         * Every field may be missing. bingeImages turns each null into an empty string, while
         * toContentModelLegacy hands the whole entry to toImageLegacy.
         */
        @Serializable
        data class ImageDataResponse(
            val URLprefix: String? = null,
            val URLsuffix: String? = null,
            val format: String? = null,
            val imageSource: String? = null,
            val orientation: String? = null,
            val url: String? = null,
            val usage: String? = null,
        )
    }

    /** A series' or season's airings on the guide, as the epg programInfo sends them. */
    @Serializable
    data class EpisodesDataResponse(@SerialName("episode") val episode: List<ContentDataResponse> = emptyList())

    // The five content flags default to false when absent, while rating, ratingId, ratingType and
    // restricted stay null. The converters pass the whole object to toParentalLevel or
    // toParentalLevelLegacy.
    @Serializable
    data class ParentalLevelDataResponse(
        val fantasyViolence: Boolean = false,
        val language: Boolean = false,
        val rating: String? = null,
        val ratingId: Int? = null,
        val ratingType: String? = null,
        val restricted: Boolean? = null,
        val sexRating: Boolean = false,
        val suggestiveDialog: Boolean = false,
        val violence: Boolean = false,
    )

    // The wrappers, their lists and the entries inside those lists can all be null. That is why
    // credits() checks each level and drops null entries.
    @Serializable
    data class CreditsDataResponse(
        @SerialName("actors")
        val actorsDataResponse: ActorsDataResponse? = null,
        @SerialName("directors")
        val directorsDataResponse: DirectorsDataResponse? = null,
    ) {
        @Serializable
        data class ActorsDataResponse(
            @SerialName("actor")
            val actorDataResponse: List<ActorDataResponse?>? = null,
        ) {
            /**
             * Either name may be absent; credits() substitutes an empty string for each.
             */
            @Serializable
            data class ActorDataResponse(
                val firstName: String? = null,
                val lastName: String? = null,
            )
        }

        @Serializable
        data class DirectorsDataResponse(
            @SerialName("director")
            val directorDataResponse: List<DirectorDataResponse?>? = null,
        ) {
            @Serializable
            data class DirectorDataResponse(
                val firstName: String? = null,
                val lastName: String? = null,
            )
        }
    }

    // Holds playback URLs under the key resource. The list and its items may be null, so
    // toContentModelLegacy drops null items before calling toResourceLegacy with this parent item
    // passed along.
    @Serializable
    data class PlaybackResourcesDataResponse(
        @SerialName("resource")
        val playbackResourceDataResponse: List<PlaybackResourceDataResponse?>? = null,
    ) {
        /**
         * resourceId is a Long here, unlike the String resourceId of the parent item.
         */
        @Serializable
        data class PlaybackResourceDataResponse(
            val encryption: String? = null,
            val protocol: String? = null,
            val resourceId: Long? = null,
            val url: String? = null,
        )
    }

    // Holds sources under the key source. Each source carries further ContentDataResponse items
    // under content, so the structure nests recursively.
    @Serializable
    data class SourcesDataResponse(
        @SerialName("source")
        val sourceDataResponse: List<SourceDataResponse?>? = null,
    ) {
        @Serializable
        data class SourceDataResponse(
            val type: String? = null,
            @SerialName("content")
            val contentDataResponseList: List<ContentDataResponse> = emptyList(),
        )
    }

    // jumpFrom and jumpTo default to 0 and typeName to an empty string; typeName is the only
    // mutable field. getJumpPoints receives these together with jumpTypes.
    @Serializable
    data class JumpPointsDataResponse(
        val jumpTypeId: Int? = null,
        val jumpFrom: Int = 0,
        val jumpTo: Int = 0,
        var typeName: String = "",
    )

    // This type list is passed by jumpPointsLegacy alongside jumpPoints to getJumpPoints.
    @Serializable
    data class JumpPointsTypeResponse(
        val typeId: Int? = null,
        val typeName: String = "",
    )

    // Read from the key TV_CHANNEL. toContentModelLegacy copies its uri and callSign into
    // channelUri and callSign, and also hands the whole object to toTvChannelLegacy.
    @Serializable
    data class TvChannelDataResponse(
        val callSign: String? = null,
        val contentId: String? = null,
        val images: ImagesDataResponse = ImagesDataResponse(),
        val number: Int? = null,
        val uri: String? = null,
    )

    // The string getters give interface callers null-free values through orEmpty, so a missing id,
    // type or uri reads as an empty string rather than null.
    override fun getterTvnProvider() = tvnProvider.orEmpty()

    override fun getterContentId() = contentId.orEmpty()

    override fun getterContentType() = contentType.orEmpty()

    override fun getterStripeItemTarget() = stripeItemTarget.orEmpty()

    override fun getterSeriesUri() = seriesUri.orEmpty()

    override fun getterSeriesId() = seriesId.orEmpty()

    // Returns the held images wrapper itself; setterImages replaces it, and later conversions read
    // the new one.
    override fun getterImages() = images

    override fun getterUri() = uri.orEmpty()

    // Unlike the string getters, bookmark position and purchased are returned still nullable, so
    // callers can tell an absent value from 0 or false.
    override fun getterBookmarkPosition() = bookmarkPosition

    override fun getterPurchased() = purchased

    override fun getterPurchaseProofToken() = purchaseProofToken.orEmpty()

    // A null argument stores an empty string. toMovie and the other converters read imgUrl at call
    // time, so this must run before them to take effect.
    override fun setupImgUrl(imgUrl: String?) {
        this.imgUrl = imgUrl.orEmpty()
    }

    // Stored as given. toStripeItem falls back to imgUrl when this value is empty.
    override fun setupShVerticalImgUrl(shVerticalImgUrl: String) {
        this.shVerticalImgUrl = shVerticalImgUrl
    }

    // pack is read into Movie and ContentModelLegacy only when those converters run.
    override fun setterPack(pack: String) {
        this.pack = pack
    }

    override fun setterImages(images: ImagesDataResponse) {
        this.images = images
    }

    // Builds Credits from the nested response. A null at any level (credits, wrapper or list)
    // gives an empty list, null entries are dropped, and null names become empty strings. For
    // example, actors [null, {firstName: "A"}] yields one Actor with firstname A and an empty
    // lastname.
    private fun credits(): Credits = Credits(
        actors = credits?.actorsDataResponse?.actorDataResponse?.filterNotNull()?.map {
            Credits.Actor(firstname = it.firstName.orEmpty(), lastname = it.lastName.orEmpty())
        } ?: emptyList(),
        directors = credits?.directorsDataResponse?.directorDataResponse?.filterNotNull()?.map {
            Credits.Director(firstname = it.firstName.orEmpty(), lastname = it.lastName.orEmpty())
        } ?: emptyList(),
    )

    // Maps every image entry one to one into BingeWatching.Image, keeping order and count, with
    // each null field turned into an empty string. Only toMovie and toSeries use it.
    private fun bingeImages() = images.imageDataResponse.map {
        BingeWatching.Image(
            urlSuffix = it.URLsuffix.orEmpty(),
            format = it.format.orEmpty(),
            imageSource = it.imageSource.orEmpty(),
            urlPrefix = it.URLprefix.orEmpty(),
            orientation = it.orientation.orEmpty(),
            usage = it.usage.orEmpty()
        )
    }

    // Combines jump points with their type list through getJumpPoints. It is shared by toMovie,
    // toSeries and toContentModelLegacy, and each call recomputes it.
    private fun jumpPointsLegacy() = getJumpPoints(jumpPoints, jumpTypes)

    // Builds a Movie whose id and slotId both come from contentId, with imgUrl used both as
    // imageUrl and as imageUrlHorizontalForSearch. Missing numbers become 0 and missing flags
    // false. A missing endCreditsDuration becomes 11, whereas toContentModelLegacy uses 0 for the
    // same case.
    override fun toMovie(): Movie = Movie(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        resourceId = resourceId.orEmpty(),
        runtime = runtime ?: 0,
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        price = price ?: 0f,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        purchased = purchased ?: false,
        free = free ?: false,
        pack = pack,
        bookmarkPosition = bookmarkPosition ?: 0,
        shVerticalImgUrl = shVerticalImgUrl,
        uri = uri.orEmpty(),
        genres = getGenres(genre),
        credits = credits(),
        releasedYear = releasedYear.orEmpty(),
        distributor = distributor.orEmpty(),
        slotId = contentId.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        images = bingeImages(),
        endCreditsDuration = endCreditsDuration ?: 11,
        movieJumpPoints = jumpPointsLegacy(),
    )

    // Uses the same defaults as toMovie and adds the series, season and episode fields.
    // contentType fills both contentType and type, and missing season or episode numbers fall back
    // to 0.
    override fun toSeries(): Series = Series(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        seriesId = seriesId.orEmpty(),
        shVerticalImgUrl = shVerticalImgUrl,
        bookmarkPosition = bookmarkPosition ?: 0,
        runtime = runtime ?: 0,
        uri = uri.orEmpty(),
        seriesUri = seriesUri.orEmpty(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        seriesTitle = seriesTitle.orEmpty(),
        genres = getGenres(genre),
        credits = credits(),
        releasedYear = releasedYear.orEmpty(),
        distributor = distributor.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        slotId = contentId.orEmpty(),
        resourceId = resourceId.orEmpty(),
        purchased = purchased ?: false,
        episodeTitle = episodeTitle.orEmpty(),
        endCreditsDuration = endCreditsDuration ?: 11,
        images = bingeImages(),
        price = price ?: 0f,
        type = contentType.orEmpty(),
        seasonId = seasonId.orEmpty(),
        episodeJumpPoints = jumpPointsLegacy(),
    )

    // Radio keeps only identity, title, type, rating and image; contentId fills both slotId and
    // contentId.
    override fun toRadio(): Radio = Radio(
        slotId = contentId.orEmpty(),
        contentId = contentId.orEmpty(),
        uri = uri.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
    )

    // LiveTv takes startDateTime, endDateTime and duration as they are, because those fields are
    // non-null with 0 defaults. An item without schedule times therefore yields 0 for each.
    override fun toLiveTv(): LiveTv = LiveTv(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        channelId = channelId.orEmpty(),
        startDateTime = startDateTime,
        endDateTime = endDateTime,
        duration = duration,
        shVerticalImgUrl = shVerticalImgUrl,
        uri = uri.orEmpty(),
        genres = getGenres(genre),
        credits = credits(),
        releasedYear = releasedYear.orEmpty(),
        distributor = distributor.orEmpty(),
        imageUrlHorizontalForSearch = imgUrl,
        slotId = contentId.orEmpty(),
    )

    // The channel number comes from number and defaults to 0 when absent.
    override fun toChannel(): Channel = Channel(
        id = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imageUrl = imgUrl,
        channelNumber = number ?: 0,
        slotId = contentId.orEmpty(),
    )

    // The numeric id parses contentId, so "1234" gives 1234, while a non-numeric or null id gives
    // 0; rawId keeps the original string. The vertical image is used only when isSuperHero is true
    // and isPhoneScreen is false, and even then an empty shVerticalImgUrl falls back to imgUrl;
    // every other combination uses imgUrl. getStripeItemTarget resolves the target from the raw
    // stripeItemTarget, contentType and the implemented target list.
    override fun toStripeItem(
        isSuperHero: Boolean,
        isPhoneScreen: Boolean,
        stripeItemTargetsImplemented: List<StripeItemTargetImplemented>
    ): StripeItem = StripeItem(
        id = contentId?.toIntOrNull() ?: 0,
        name = title.orEmpty(),
        target = getStripeItemTarget(
            target = stripeItemTarget,
            contentType = contentType.orEmpty(),
            stripeItemTargetsImplemented = stripeItemTargetsImplemented,
        ),
        imagePath = if (isSuperHero && !isPhoneScreen) shVerticalImgUrl.ifEmpty { imgUrl } else imgUrl,
        rawId = contentId.orEmpty(),
    )

    // Converts recursively: each episode becomes a ContentModelLegacy itself, and the list is then
    // sorted with ContentDataResponseToContentModelLegacyComparator. type maps ASSET in any letter
    // case to vod and otherwise lowercases contentType, so "Asset" gives vod, "SCHEDULE" gives
    // schedule and null gives an empty string. reducedDescription falls back to description only
    // when null, so an empty one is kept. Null source and resource entries are dropped, but
    // repetitionBuilder receives the raw source list.
    override fun toContentModelLegacy(): ContentModelLegacy = ContentModelLegacy(
        children = children.orEmpty(),
        id = contentId.orEmpty(),
        catchupTv = catchupTv ?: false,
        episodes = episodes.episode.map { it.toContentModelLegacy() }
            .sortedWith(ContentDataResponseToContentModelLegacyComparator<ContentDataResponse>()),
        ndvrAllowed = ndvrAllowed ?: false,
        pauseTV = pauseTV ?: false,
        programId = programId.orEmpty(),
        restartTV = restartTV ?: false,
        sources = sources?.sourceDataResponse?.filterNotNull()?.map { it.toSource() } ?: emptyList(),
        uri = uri.orEmpty(),
        title = title.orEmpty(),
        type = (if (contentType.equals("ASSET", true)) "vod" else contentType?.lowercase()).orEmpty(),
        channelId = channelId.orEmpty(),
        tvChannel = tvChannel.toTvChannelLegacy(this),
        resourceId = resourceId.orEmpty(),
        channelUri = tvChannel.uri.orEmpty(),
        callSign = tvChannel.callSign.orEmpty(),
        startTime = startDateTime,
        endTime = endDateTime,
        duration = duration,
        closedCaptioning = closedCaptioning ?: false,
        description = description.orEmpty(),
        reducedDescription = reducedDescription ?: description.orEmpty(),
        hd = hd ?: false,
        seriesId = seriesId.orEmpty(),
        seriesUri = seriesUri.orEmpty(),
        seasonId = seasonId.orEmpty(),
        seasonUri = seasonUri.orEmpty(),
        seasonNumber = seasonNumber ?: 0,
        episodeNumber = episodeNumber ?: 0,
        episodeTitle = episodeTitle.orEmpty(),
        images = images.imageDataResponse.map { it.toImageLegacy() },
        parentalLevel = parentalLevel.toParentalLevelLegacy(),
        runtime = runtime ?: 0,
        contentType = contentType.orEmpty(),
        resources = playbackResources?.playbackResourceDataResponse?.filterNotNull()
            ?.map { it.toResourceLegacy(this) } ?: emptyList(),
        repetitions = repetitionBuilder(sources?.sourceDataResponse),
        credits = credits?.toCreditsLegacy() ?: ContentModelLegacy.Credits(),
        free = free ?: false,
        price = price ?: 0f,
        purchased = purchased ?: false,
        genre = genre.orEmpty(),
        releasedYear = releasedYear.orEmpty(),
        bookmarkPosition = bookmarkPosition ?: 0,
        suggIdx = suggIdx ?: 0,
        isFavorite = isFavorite ?: false,
        dueDate = dueDate ?: 0L,
        endCreditsDuration = endCreditsDuration ?: 0,
        downloadAllowed = downloadAllowed ?: false,
        trailerId = trailerId.orEmpty(),
        trailerUri = trailerUri.orEmpty(),
        rentTime = rentTime ?: 0,
        tvnProvider = tvnProvider.orEmpty(),
        distributor = distributor.orEmpty(),
        pack = pack,
        jumpPoints = jumpPointsLegacy(),
        number = number ?: 0,
        userExplRating = userExplRating.orEmpty(),
        entitlementStatus = entitlementStatus.orEmpty(),
    )
}
