package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON. images, parentalLevel, imgUrl,
 * shVerticalImgUrl and pack have no default, so decoding fails with a MissingFieldException when
 * any of them is missing. Being private does not exclude a constructor property from
 * serialization, so these are still read and written.
 */
@Serializable
data class ContentM11DataResponse(
    // region optionals M11
    val bookmarkPosition: Int? = null,
    val catchupTv: Boolean = false,
    val catchupTvExpire: Int? = null,
    val catchupTvTrickplay: Boolean = false,
    val channelId: String? = null,
    val endDateTime: Long? = null,
    val ndvrAllowed: Boolean = false,
    val pauseTV: Boolean = false,
    val pauseTvTrickplay: Boolean = false,
    val programId: String? = null,
    val repeat: Boolean = false,
    val restartTV: Boolean = false,
    val restartTvTrickplay: Boolean = false,
    val seasonTitle: String? = null,
    val startDateTime: Long? = null,
    val seriesTitle: String? = null,

    val endCreditsDuration: Int? = null,
    val price: Int? = null,
    val rentHours: Int? = null,
    val rentTime: Int? = null,
    val seasonChildrenUri: String? = null,
    val seasonUri: String? = null,
    val seriesUri: String? = null,
    val seriesChildrenUri: String? = null,
    val trailerId: String? = null,
    val trailerUri: String? = null,
    val trickPlay: Boolean = false,
    val purchased: Boolean = false,
    //endregion
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val closedCaptioning:Boolean = false,
    val contentId: String? = null,
    val contentType: String? = null,
    val couponCode: String? = null,
    val credits: ContentDataResponse.CreditsDataResponse? = null,
    val description: String? = null,
    val reducedDescription: String? = null,
    val distributor: String? = null,
    val downloadAllowed: Boolean? = null,
    val duration: Int? = null,
    val episodes: EpisodesM11DataResponse? = null,
    val episodic:Boolean = false,
    val externalId: String? = null,
    val genres: GenresDataResponseM11? = null,
    val hd: Boolean = false,
    private var images: ContentDataResponse.ImagesDataResponse,
    val isFavorite: Boolean? = null,
    val isWatched: Boolean? = null,
    val lastEpisodeId: String? = null,
    val legacyId: String? = null,
    val number: Int? = null,
    val offerId: String? = null,
    val orgAirDate: String? = null,
    val parentalLevel: ContentDataResponse.ParentalLevelDataResponse,
    val playbackResources: ContentDataResponse.PlaybackResourcesDataResponse? = null,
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
    private var imgUrl: String,
    private var shVerticalImgUrl: String,
    private var sources: SourcesM11DataResponse?=null,
    private var pack: String
): IContentDataResponse {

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
    // Each image key defaults to null, so any subset of keys in the payload decodes.
    @Serializable
    data class ImagesDataResponse(
        val coverImg:String?=null,
        val logoImg:String?=null,
        val dpImg:String?=null,
        val imImg:String?=null,
        val icImg:String?=null,
        val bkImg:String?=null,
        val logoWhiteImg:String?=null,
        val verticalImg:String?=null,
        val shVerticalImg:String?=null,
        val posterImg:String?=null,
        val cpImg:String?=null,
        val widePosterImg:String?=null,
        val bpImg:String?=null,
        val facImg:String?=null

    )
    // All fields are nullable with null defaults, so a genre entry with no keys still decodes.
    @Serializable
    data class GenresDataResponseM11(
        val name:String?=null,
        val orderIndex:Int?=null,
        val primary:Boolean?=null,
        val title:String?=null,
    )
}
