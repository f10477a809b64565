package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional and can
 * decode a payload that omits any of them. Private properties are still serialized because they
 * are constructor parameters. episodesParent, episodes and seasons hold this same type, so a child
 * that points back to its parent forms a cycle that encoding, toString, equals and hashCode would
 * follow without end. Since equals and hashCode cover every property, including the var ones and
 * the mutable lists, changing them alters equality for instances already held in sets or used as
 * map keys.
 */
@Serializable
data class ContentModelLegacy(
    var children: String? = null,

    private val id: String = "",

    private val catchupTv: Boolean = false,

    private var episodesParent: ContentModelLegacy? = null,

    private var episodes: MutableList<ContentModelLegacy> = mutableListOf(),

    var seasons: MutableList<ContentModelLegacy> = mutableListOf(),

    val ndvrAllowed: Boolean = false,

    val pauseTV: Boolean = false,

    private val programId: String = "",

    val restartTV: Boolean = false,

    val sources: List<Resource> = listOf(),

    private val uri: String = "",

    var title: String = "",

    var type: String = "",

    private var channelId: String = "",

    private val tvChannel: TvChannel = TvChannel(),

    private val resourceId: String = "",

    private val channelUri: String = "",

    private val callSign: String = "",

    val startTime: Long = 0L,

    var endTime: Long = 0L,

    private val duration: Int = 0,

    private val closedCaptioning: Boolean = false,

    var description: String = "",

    val reducedDescription: String = "",

    private val sap: Boolean = false,

    private val hd: Boolean = false,

    private val seriesId: String = "",

    private val seriesUri: String = "",

    private val seasonId: String = "",

    private val seasonUri: String = "",

    var seasonNumber: Int = 0,

    private val episodeNumber: Int = 0,

    var episodeTitle: String = "",

    val images: List<Image> = listOf(),

    val parentalLevel: ParentalLevel = ParentalLevel(),

    val relatedRatings: RelatedRatings = RelatedRatings(),

    private val runtime: Int = 0,

    var contentType: String = "",

    var resources: MutableList<Resource> = mutableListOf(),

    var repetitions: MutableList<Repetition> = mutableListOf(),

    private val credits: Credits = Credits(),

    val free: Boolean = false,

    private val price: Float = 0.0F,

    var purchased: Boolean = false,

    private val genre: String = "",

    private val releasedYear: String = "",

    var bookmarkPosition: Int = 0,

    private val suggIdx: Int = 0,

    var isFavorite: Boolean = false,

    var dueDate: Long = 0L,

    private val endCreditsDuration: Int = 0,

    private val downloadAllowed: Boolean = false,

    private val trailerId: String = "",

    private val trailerUri: String = "",

    private val ndvr: Ndvr = Ndvr(),

    val endVodDate: Long = 0L,

    private val isSubscriptionPart: Boolean = false,

    private val rentTime: Int = 0,

    private val thumbnail: String = "",

    var tvnProvider: String = "",

    var distributor: String = "",

    private val sourceTypeId: Long = 0L,

    private val sourceType: String = "",

    var pack: String = "",

    var jumpPoints: MutableList<JumpPoints> = mutableListOf(),

    var number: Int = 0,

    private val showType: String = "",

    var userExplRating: String = "",

    private var entitlementStatus: String = "",

    private var dipImageM11: DipImageM11? = null
) : IValidateSlot
