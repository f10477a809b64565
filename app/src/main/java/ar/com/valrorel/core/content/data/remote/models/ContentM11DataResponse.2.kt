package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills in any key the JSON omits, and by
 * default it does not write default values back out on encoding. For nullable fields, an explicit
 * JSON null decodes as null, not as the default, so a value can be either "" or null, or 0 or
 * null. The non-nullable fields, such as catchupTv, images, parentalLevel, imgUrl and pack, have
 * no null to fall back to, so a null for them in the JSON fails decoding unless the Json instance
 * coerces input values. Nested objects such as credits and episodes default to freshly constructed
 * empty instances.
 */
@Serializable
class ContentM11DataResponse
(
    private val bookmarkPosition : Int? = 0,
    private val catchupTv : Boolean = false,
    private val catchupTvExpire : Int? = 0,
    private val catchupTvTrickplay : Boolean = false,
    private val channelId : String? = "",
    private val endDateTime : Long? = 0L,
    private val ndvrAllowed : Boolean = false,
    private val pauseTV : Boolean = false,
    private val pauseTvTrickplay : Boolean = false,
    private val programId : String? = "",
    private val repeat : Boolean = false,
    private val restartTV : Boolean = false,
    private val restartTvTrickplay : Boolean = false,
    private val seasonTitle : String? = "",
    private val startDateTime : Long? = 0L,
    private val seriesTitle : String? = "",
    private val endCreditsDuration : Int? = 0,
    private val price : Int? = 0,
    private val rentHours : Int? = 0,
    private val rentTime : Int? = 0,
    private val seasonChildrenUri : String? = "",
    private val seasonUri : String? = "",
    private val seriesUri : String? = "",
    private val seriesChildrenUri : String? = "",
    private val trailerId : String? = "",
    private val trailerUri : String? = "",
    private val trickPlay : Boolean = false,
    private val purchased : Boolean = false,

    private val episodeNumber : Int? = 0,
    private val episodeTitle : String? = "",
    private val closedCaptioning : Boolean = false,
    private val contentId : String? = "",
    private val contentType : String? = "",
    private val couponCode : String? = "",
    private val credits : ContentDataResponse.CreditsDataResponse? = ContentDataResponse.CreditsDataResponse(),
    private val description : String? = "",
    private val reducedDescription : String? = "",
    private val distributor : String? = "",
    private val downloadAllowed : Boolean? = false,
    private val duration : Int? = 0,
    private val episodes : EpisodesM11DataResponse? = EpisodesM11DataResponse(),
    private val episodic : Boolean = false,
    private val externalId : String? = "",
    private val genres : GenresDataResponseM11? = GenresDataResponseM11(emptyList()),
    private val hd : Boolean = false,
    private var images : ContentDataResponse.ImagesDataResponse = ContentDataResponse.ImagesDataResponse(),
    private val isFavorite : Boolean? = false,
    private val isWatched : Boolean? = false,
    private val lastEpisodeId : String? = "",
    private val legacyId : String? = "",
    private val number : Int? = 0,
    private val offerId : String? = "",
    private val orgAirDate : String? = "",
    private val parentalLevel : ContentDataResponse.ParentalLevelDataResponse = ContentDataResponse.ParentalLevelDataResponse(),
    private val playbackResources : ContentDataResponse.PlaybackResourcesDataResponse? = ContentDataResponse.PlaybackResourcesDataResponse(),
    private val purchaseProofToken : String? = "",
    private val purchaseToken : String? = "",
    private val releasedYear : String? = "",
    private val resource : ResourceDataResponseM11? = ResourceDataResponseM11(),
    private val resourceId : String? = "",
    private val restricted : Boolean? = false,
    private val runtime : Int? = 0,
    private val seasonId : String? = "",
    private val seasonNumber : Int? = 0,
    private val seriesId : String? = "",
    private val showType : String? = "",
    private val title : String? = "",
    private val tvnProvider : String? = "",
    private val tvnProviderId : String? = "",
    private val uri : String? = "",
    private val children : String? = "",
    private val suggIdx : Int? = 0,
    private val free : Boolean? = false,
    private var imgUrl : String = "",
    private var shVerticalImgUrl : String = "",
    private var sources : SourcesM11DataResponse? = null,
    private var pack: String = ""

) : IContentDataResponse
{
}
