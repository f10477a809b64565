package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.data.remote.mappers.repetitionM11Builder
import ar.com.valrorel.core.content.data.remote.mappers.toImageLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toParentalLevelLegacy
import ar.com.valrorel.core.content.data.remote.mappers.toSource
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to null, false or the given
 * default instead of failing. Only episodes is public; the other fields are read only through
 * toContentModelLegacy.
 */
@Serializable
data class ContentM11DataResponse(
    private val bookmarkPosition: Int? = null,
    private val catchupTv: Boolean = false,
    private val catchupTvExpire: Int? = null,
    private val catchupTvTrickplay: Boolean = false,
    private val channelId: String? = null,
    private val endDateTime: Long? = null,
    private val ndvrAllowed: Boolean = false,
    private val pauseTV: Boolean = false,
    private val pauseTvTrickplay: Boolean = false,
    private val programId: String? = null,
    private val repeat: Boolean = false,
    private val restartTV: Boolean = false,
    private val restartTvTrickplay: Boolean = false,
    private val seasonTitle: String? = null,
    private val startDateTime: Long? = null,
    private val seriesTitle: String? = null,
    private val endCreditsDuration: Int? = null,
    private val price: Int? = null,
    private val rentHours: Int? = null,
    private val rentTime: Int? = null,
    private val seasonChildrenUri: String? = null,
    private val seasonUri: String? = null,
    private val seriesUri: String? = null,
    private val seriesChildrenUri: String? = null,
    private val trailerId: String? = null,
    private val trailerUri: String? = null,
    private val trickPlay: Boolean = false,
    private val purchased: Boolean = false,
    private val episodeNumber: Int? = null,
    private val episodeTitle: String? = null,
    private val closedCaptioning: Boolean = false,
    private val contentId: String? = null,
    private val contentType: String? = null,
    private val couponCode: String? = null,
    private val credits: ContentDataResponse.CreditsDataResponse? = null,
    private val description: String? = null,
    private val reducedDescription: String? = null,
    private val distributor: String? = null,
    private val downloadAllowed: Boolean? = null,
    private val duration: Int? = null,
    val episodes: EpisodesM11DataResponse? = null,
    private val episodic: Boolean = false,
    private val externalId: String? = null,
    private val genres: GenresDataResponseM11? = null,
    private val hd: Boolean = false,
    private var images: ContentDataResponse.ImagesDataResponse? = null,
    private val isFavorite: Boolean? = null,
    private val isWatched: Boolean? = null,
    private val lastEpisodeId: String? = null,
    private val legacyId: String? = null,
    private val number: Int? = null,
    private val offerId: String? = null,
    private val orgAirDate: String? = null,
    private val parentalLevel: ContentDataResponse.ParentalLevelDataResponse? = null,
    private val playbackResources: ContentDataResponse.PlaybackResourcesDataResponse? = null,
    private val purchaseProofToken: String? = null,
    private val purchaseToken: String? = null,
    private val releasedYear: String? = null,
    private val resource: ResourceDataResponseM11? = null,
    private val resourceId: String? = null,
    private val restricted: Boolean? = null,
    private val runtime: Int? = null,
    private val seasonId: String? = null,
    private val seasonNumber: Int? = null,
    private val seriesId: String? = null,
    private val showType: String? = null,
    private val title: String? = null,
    private val tvnProvider: String? = null,
    private val tvnProviderId: String? = null,
    private val uri: String? = null,
    private val children: String? = null,
    private val suggIdx: Int? = null,
    private val free: Boolean? = null,
    private var imgUrl: String? = null,
    private var shVerticalImgUrl: String? = null,
    private var sources: SourcesM11DataResponse? = null,
    private var pack: String? = null
) : IContentDataResponse {

    // Builds the legacy model with non-null values: absent strings become "", absent numbers 0 and
    // absent flags false. images must be present, because a response without it throws a
    // NullPointerException here.
    override fun toContentModelLegacy(): ContentModelLegacy {

        // A missing episodes wrapper or list yields an empty mutable list, never null. sortedBy is
        // stable, so episodes that share a number keep their response order.
        val episodeList =  episodes?.episodes?.map {
            // Null entries become a default ContentModelLegacy rather than being dropped, so the
            // list keeps one item per entry in the response.
            val legacy = it?.toContentModelLegacy() ?: ContentModelLegacy()
            legacy
        }?.sortedBy { it.episodeNumber }?.toMutableList() ?: mutableListOf()

        // serieNumber and serieTitle come from the first episode of the raw response list, not of
        // the sorted episodeList, so they follow response order. The "ASSET" check ignores case,
        // so "asset" also maps to "vod", while other types are lowercased, e.g. "LIVE" becomes
        // "live". Genre names are joined with a bare comma, e.g. "Drama" and "Comedy" give
        // "Drama,Comedy". A price of 150 becomes a basePrice of 150.0f.
        return ContentModelLegacy(
            children = children.orEmpty(),
            contentId = contentId.orEmpty(),
            catchupTV = catchupTv,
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
            channel = ContentModelLegacy.TvChannel(),
            resourceId = resourceId.orEmpty(),
            programInfoId = channelId.orEmpty(),
            startDate = startDateTime?: 0L,
            endDate = endDateTime ?: 0L,
            duration = duration ?: 0,
            closedCaptioning = closedCaptioning,
            description = description.orEmpty(),
            showDescription = description.orEmpty(),
            restricted = false,
            isHD = false,
            seriesId = seriesId.orEmpty(),
            seasonId = seasonId.orEmpty(),
            seasonUri = seasonUri.orEmpty(),
            episodeNumber = seasonNumber ?: 0,
            serieNumber = episodes?.episodes?.firstOrNull()?.episodeNumber ?: 0,
            serieTitle = episodes?.episodes?.firstOrNull()?.episodeTitle.orEmpty(),
            images = images!!.imageDataResponse.map { it.toImageLegacy() },
            parentalLevel = parentalLevel.toParentalLevelLegacy(),
            relatedRatings = ContentModelLegacy.RelatedRatings(),
            runtimeMin = runtime ?: 0,
            genre = contentType.orEmpty(),
            repetitionOf = repetitionM11Builder(sources),
            credits = ContentModelLegacy.Credits(),
            isFree = free ?: false,
            basePrice = price?.toFloat() ?: 0f,
            isPurchased = purchased,
            genres = genres?.genre?.joinToString(",") { it.name }.orEmpty(),
            releaseDate = releasedYear.orEmpty(),
            bookmarkPosition = bookmarkPosition ?: 0,
            suggIdx = suggIdx ?: 0,
            isFavorite = isFavorite ?: false,
            endCreditDuration = endCreditsDuration ?: 0,
            downloadAllowed = downloadAllowed ?: false,
            trailerId = trailerId.orEmpty(),
            trailerUri = trailerUri.orEmpty(),
            ndvr = ContentModelLegacy.Ndvr(),
            rentHours = rentTime ?: 0,
            tvnProviderId = tvnProviderId.orEmpty(),
            distributor = distributor.orEmpty(),
            pack = pack,
            offerPlans = emptyList()
        )
    }
}
