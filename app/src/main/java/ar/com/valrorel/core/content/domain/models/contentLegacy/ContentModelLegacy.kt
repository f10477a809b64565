package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills in any key the payload omits.
 * tvChannel and relatedRatings differ: an absent key gives a fresh instance, while an explicit
 * null stays null. episodesParent, episodes and seasons nest this same type, so equals, hashCode
 * and toString walk the whole tree. Because many properties are var, changing one after the
 * instance is placed in a hash-based set or map alters its hashCode there.
 */
@Serializable
data class ContentModelLegacy(
    var children: String = "",
    val id: String = "",
    val catchupTv: Boolean = false,
    var episodesParent: ContentModelLegacy? = null,
    var episodes: List<ContentModelLegacy> = arrayListOf(),
    var seasons: List<ContentModelLegacy> = arrayListOf(),
    val ndvrAllowed: Boolean = false,
    val pauseTV: Boolean = false,
    val programId: String = "",
    val restartTV: Boolean = false,
    val sources: List<Resource> = listOf(),
    val uri: String = "",
    var title: String = "",
    var type: String = "",
    var channelId: String = "",
    val tvChannel: TvChannel? = TvChannel(),
    val resourceId: String = "",
    val channelUri: String = "",
    val callSign: String = "",
    val startTime: Long = 0,
    var endTime: Long = 0,
    val duration: Int = 0,
    val closedCaptioning: Boolean = false,
    var description: String = "",
    val reducedDescription: String = "",
    val sap: Boolean = false,
    val hd: Boolean = false,
    val seriesId: String = "",
    val seriesUri: String = "",
    val seasonId: String = "",
    val seasonUri: String = "",
    var seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    var episodeTitle: String = "",
    val images: List<Image> = listOf(),
    val parentalLevel: ParentalLevel = ParentalLevel(),
    val relatedRatings: RelatedRatings? = RelatedRatings(),
    val runtime: Int = 0,
    var contentType: String = "",
    var resources: List<Resource> = arrayListOf(),
    var repetitions: List<Repetition> = listOf(),
    val credits: Credits = Credits(),
    val free: Boolean = false,
    val price: Float = 0f,
    var purchased: Boolean = false,
    val genre: String = "",
    val releasedYear: String = "",
    var bookmarkPosition: Int = 0,
    val suggIdx: Int = 0,
    var isFavorite: Boolean = false,
    var dueDate: Long = 0,
    val endCreditsDuration: Int = 0,
    val downloadAllowed: Boolean = false,
    val trailerId: String = "",
    val trailerUri: String = "",
    val ndvr: Ndvr = Ndvr(),
    val endVodDate: Long = 0,
    val isSubscriptionPart: Boolean = false,
    val rentTime: Int = 0,
    val thumbnail: String = "",
    var tvnProvider: String = "",
    var distributor: String = "",
    val sourceTypeId: Long = 0,
    val sourceType: String = "",
    var pack: String = "",
    var jumpPoints: List<JumpPoints> = listOf(),
    var number: Int = 0,
    val showType: String = "",
    var userExplRating: String = "",
    var entitlementStatus: String = "",
    var dipImageM11: DipImageM11? = null,
) : IValidateSlot
{

}
