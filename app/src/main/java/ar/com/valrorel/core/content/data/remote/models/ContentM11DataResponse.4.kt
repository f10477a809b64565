package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevel
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ImagesDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ParentalLevelDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.PlaybackResourcesDataResponse
import ar.com.valrorel.core.content.domain.models.BingeWatching
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Credits
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Radio
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.content.domain.models.contentSlot.StripeItem
import kotlinx.serialization.Serializable

/**
 * Decoded with kotlinx.serialization. images, imgUrl, shVerticalImgUrl and pack have no defaults,
 * so a payload lacking any of them fails to decode. They are var so the setter methods can replace
 * them after decoding. Every other field may be absent, and the mappers below substitute empty
 * strings, zeros or false.
 */
@Serializable
data class ContentM11DataResponse(
    val bookmarkPosition: Int? = null,
    val channelId: String? = null,
    val endDateTime: Long? = null,
    val startDateTime: Long? = null,
    val seriesTitle: String? = null,
    val endCreditsDuration: Int? = null,
    val price: Int? = null,
    val seriesUri: String? = null,
    val purchased: Boolean = false,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val description: String? = null,
    val reducedDescription: String? = null,
    val distributor: String? = null,
    val duration: Int? = null,
    val genres: GenresDataResponseM11? = null,

    var images: ImagesDataResponse,

    val lastEpisodeId: String? = null,
    val legacyId: String? = null,
    val number: Int? = null,
    val offerId: String? = null,
    val orgAirDate: String? = null,
    val parentalLevel: ParentalLevelDataResponse? = null,
    val playbackResources: PlaybackResourcesDataResponse? = null,
    val purchaseProofToken: String? = null,
    val purchaseToken: String? = null,
    val releasedYear: String? = null,
    val resource: ResourceDataResponseM11? = null,
    val resourceId: String? = null,
    val restricted: Boolean? = null,
    val runtime: Int? = null,
    val seasonId: String? = null,
    val seasonNumber: Int? = null,
    val seriesId: String? = null,
    val showType: String? = null,
    val title: String? = null,
    val tvnProvider: String? = null,
    val tvnProviderId: String? = null,
    val uri: String? = null,
    val children: String? = null,
    val suggIdx: Int? = null,
    val free: Boolean? = null,

    var imgUrl: String,
    var shVerticalImgUrl: String,

    var sources: SourcesM11DataResponse? = null,
    var pack: String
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

    // Missing start and end times become 0L. startOver carries contentId here, while toMovie
    // leaves startOver empty and puts contentId in abr instead. Genres missing at any level give
    // an empty list.
    override fun toLiveTv(): LiveTv = LiveTv(
        contentId = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imgUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        channelNumber = channelId.orEmpty(),
        startDateTimeLong = startDateTime ?: 0L,
        endDateTimeLong = endDateTime ?: 0L,
        duration = duration ?: 0,
        shVerticalImgUrl = shVerticalImgUrl,
        dueno = uri.orEmpty(),
        genre = genres?.getGenre()?.map { it.getName() }.orEmpty(),
        providers = "",
        credits = Credits(),
        availableOn = distributor.orEmpty(),
        abr = "",
        startOver = contentId.orEmpty()
    )

    // Unlike the other mappers, dueno here is contentId rather than uri. A missing number becomes
    // 0.
    override fun toChannel(): Channel = Channel(
        contentId = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imgUrl = imgUrl,
        number = number ?: 0,
        dueno = contentId.orEmpty()
    )

    // Price arrives as an Int and is widened to Float, or 0f when absent. Here and in toSeries,
    // runtime rather than duration fills duration, and endCreditsDuration defaults to 11.
    override fun toMovie(): Movie = Movie(
        contentId = contentId.orEmpty(),
        title = title.orEmpty(),
        contentType = contentType.orEmpty(),
        resourceId = resourceId.orEmpty(),
        duration = runtime ?: 0,
        parentalLevel = parentalLevel.toParentalLevel(),
        imgUrl = imgUrl,
        price = price?.toFloat() ?: 0f,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        purchased = purchased,
        free = free ?: false,
        suggIdx = "",
        bookmarkPosition = bookmarkPosition ?: 0,
        shVerticalImgUrl = shVerticalImgUrl,
        dueno = uri.orEmpty(),
        genre = genres?.getGenre()?.map { it.getName() }.orEmpty(),
        providers = "",
        credits = Credits(),
        availableOn = distributor.orEmpty(),
        abr = contentId.orEmpty(),
        startOver = "",
        images = images.getImageDataResponse().map {
            BingeWatching.Image(
                urlSuffix = it.getURLsuffix().orEmpty(),
                format = it.getFormat().orEmpty(),
                imageSource = it.getImageSource().orEmpty(),
                urlPrefix = it.getURLprefix().orEmpty(),
                orientation = it.getOrientation().orEmpty(),
                usage = it.getUsage().orEmpty()
            )
        },
        endCreditsDuration = endCreditsDuration ?: 11
    )

    // A present but empty seriesId falls back to contentId for ppcContentId, while a null seriesId
    // gives an empty string. episodeUri and seriesUri each take the other's value when their own
    // is empty or null. contentType maps "ASSET" to "vod_series", while rawContentType keeps the
    // value as received.
    override fun toSeries(): Series = Series(
        contentId = contentId.orEmpty(),
        title = title.orEmpty(),
        // "ASSET" content is shown as a VOD series
        contentType = if (contentType == "ASSET") "vod_series" else contentType.orEmpty(),
        parentalLevel = parentalLevel.toParentalLevel(),
        imgUrl = imgUrl,
        reducedDescription = reducedDescription.orEmpty(),
        description = description.orEmpty(),
        ppcContentId = if (seriesId?.isEmpty() == true) contentId.orEmpty() else seriesId.orEmpty(),
        shVerticalImgUrl = shVerticalImgUrl,
        bookmarkPosition = bookmarkPosition ?: 0,
        duration = runtime ?: 0,
        episodeUri = uri?.ifEmpty { seriesUri.orEmpty() } ?: "$seriesUri",
        seriesUri = seriesUri?.ifEmpty { uri.orEmpty() } ?: "$uri",
        season = seasonNumber ?: 0,
        episode = episodeNumber ?: 0,
        seriesTitle = seriesTitle.orEmpty(),
        genre = genres?.getGenre()?.map { it.getName() }.orEmpty(),
        providers = "",
        credits = Credits(),
        availableOn = distributor.orEmpty(),
        abr = "",
        startOver = contentId.orEmpty(),
        episodeContentId = resourceId.orEmpty(),
        purchased = purchased,
        episodeTitle = episodeTitle.orEmpty(),
        endCreditsDuration = endCreditsDuration ?: 11,
        images = images.getImageDataResponse().map {
            // Each image entry is copied field by field, with null parts replaced by empty
            // strings.
            BingeWatching.Image(
                urlSuffix = it.getURLsuffix().orEmpty(),
                format = it.getFormat().orEmpty(),
                imageSource = it.getImageSource().orEmpty(),
                urlPrefix = it.getURLprefix().orEmpty(),
                orientation = it.getOrientation().orEmpty(),
                usage = it.getUsage().orEmpty()
            )
        }.orEmpty(),
        seasonId = seasonId.orEmpty(),
        rawContentType = contentType.orEmpty()
    )

    // The radio image comes from the first entry of images, not from imgUrl, and is an empty
    // string when there are no images. id and contentId both carry contentId.
    override fun toRadio(): Radio {
        return Radio(
            contentId = contentId.orEmpty(),
            id = contentId.orEmpty(),
            domiId = uri.orEmpty(),
            title = title.orEmpty(),
            contentType = "RADIO",
            parentalLevel = parentalLevel.toParentalLevel(),
            imgUrl = images.getImageDataResponse().firstOrNull()?.getUrl().orEmpty()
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
    override fun setupImgUrl(imgUrl: String) {
        this.imgUrl = imgUrl
    }

    override fun setupShVerticalImgUrl(shVerticalImgUrl: String) {
        this.shVerticalImgUrl = shVerticalImgUrl
    }
}
