package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentM11DataResponse internal constructor(

    @SerialName("bookmarkPosition")
    val bookmarkPosition: Int? = null,
    @SerialName("catchupTv")
    val catchupTv: Boolean = false,
    @SerialName("catchupTvExpire")
    val catchupTvExpire: Int? = null,
    @SerialName("catchupTvTrickplay")
    val catchupTvTrickplay: Boolean = false,
    @SerialName("channelId")
    val channelId: String? = null,
    @SerialName("endDateTime")
    val endDateTime: Long? = null,
    @SerialName("ndvrAllowed")
    val ndvrAllowed: Boolean = false,
    @SerialName("pauseTV")
    val pauseTV: Boolean = false,
    @SerialName("pauseTvTrickplay")
    val pauseTvTrickplay: Boolean = false,
    @SerialName("programId")
    val programId: String? = null,
    @SerialName("repeat")
    val repeat: Boolean = false,
    @SerialName("restartTV")
    val restartTV: Boolean = false,
    @SerialName("restartTvTrickplay")
    val restartTvTrickplay: Boolean = false,
    @SerialName("seasonTitle")
    val seasonTitle: String? = null,
    @SerialName("startDateTime")
    val startDateTime: Long? = null,
    val seriesTitle: String? = null,
    @SerialName("endCreditsDuration")
    val endCreditsDuration: Int? = null,
    @SerialName("price")
    val price: Int? = null,
    @SerialName("rentHours")
    val rentHours: Int? = null,
    @SerialName("rentTime")
    val rentTime: Int? = null,
    @SerialName("seasonChildrenUri")
    val seasonChildrenUri: String? = null,
    @SerialName("seasonUri")
    val seasonUri: String? = null,
    @SerialName("seriesUri")
    val seriesUri: String? = null,
    @SerialName("seriesChildrenUri")
    val seriesChildrenUri: String? = null,
    @SerialName("trailerId")
    val trailerId: String? = null,
    @SerialName("trailerUri")
    val trailerUri: String? = null,
    @SerialName("trickPlay")
    val trickPlay: Boolean = false,
    @SerialName("purchased")
    val purchased: Boolean = false,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    @SerialName("closedCaptioning")
    val closedCaptioning: Boolean = false,
    @SerialName("contentId")
    override val contentId: String? = null,
    @SerialName("type")
    override val contentType: String? = null,
    @SerialName("coupon")
    val couponCode: String? = null,
    val credits: ContentDataResponse.CreditsDataResponse? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("reducedDescription")
    val reducedDescription: String? = null,
    @SerialName("distributor")
    val distributor: String? = null,
    @SerialName("downloadAllowed")
    val downloadAllowed: Boolean? = null,
    val duration: Int? = null,
    val episodes: EpisodesM11DataResponse? = null,
    val episodic: Boolean = false,
    @SerialName("externalId")
    val externalId: String? = null,
    @SerialName("genres")
    val genres: GenresDataResponseM11? = null,
    val hd: Boolean = false,
    @SerialName("images")
    var images: ContentDataResponse.ImagesDataResponse = ContentDataResponse.ImagesDataResponse(),
    @SerialName("isFavorite")
    val isFavorite: Boolean? = null,
    @SerialName("isWatched")
    val isWatched: Boolean? = null,
    @SerialName("lastEpisodeId")
    val lastEpisodeId: String? = null,
    @SerialName("legacyId")
    val legacyId: String? = null,
    @SerialName("number")
    val number: Int? = null,
    @SerialName("offerId")
    val offerId: String? = null,
    @SerialName("originalAirDate")
    val orgAirDate: String? = null,
    @SerialName("parentalLevel")
    val parentalLevel: ContentDataResponse.ParentalLevelDataResponse = ContentDataResponse.ParentalLevelDataResponse(),
    val playbackResources: ContentDataResponse.PlaybackResourcesDataResponse? = null,
    @SerialName("purchaseProofToken")
    val purchaseProofToken: String? = null,
    val purchaseToken: String? = null,
    val releasedYear: String? = null,
    val resource: ResourceDataResponseM11? = null,
    val resourceId: String? = null,
    val restricted: Boolean? = null,
    val runtime: Int? = null,
    @SerialName("seasonId")
    override val seasonId: String? = null,
    @SerialName("seasonNumber")
    val seasonNumber: Int? = null,
    @SerialName("seriesId")
    val seriesId: String? = null,
    @SerialName("showType")
    val showType: String? = null,
    @SerialName("title")
    override val title: String? = null,
    @SerialName("tvnProvider")
    val tvnProvider: String? = null,
    @SerialName("tvnProviderId")
    val tvnProviderId: String? = null,
    @SerialName("uri")
    override val uri: String? = null,
    @SerialName("children")
    override val children: String? = null,
    @SerialName("suggIdx")
    override val suggIdx: Int? = null,
    @SerialName("free")
    override val free: Boolean? = null,
    override var imgUrl: String = "",
    @SerialName("shVerticalImgUrl")
    override var shVerticalImgUrl: String = "",
    override var sources: SourcesM11DataResponse? = null,
    override var pack: String = "FREE"

) : IContentDataResponse {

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

    // This type never supplies a stripe item target. Callers always get null.
    override fun getterStripeItemTarget(): String? {
        return null
    }

}
