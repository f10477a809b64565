package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional. A payload
 * that lacks a key decodes to an empty string, zero, false, an empty list or null instead of
 * failing. The generated serializer still fills private properties, vals included. This is a plain
 * class, not a data class, so equals and hashCode stay by identity: two instances with the same
 * content are not equal.
 */
@Serializable
class ContentModelLegacy : IValidateSlot {

    /**
     * This is the only nullable text field. When the key is absent it stays null, and toString
     * prints it as "null".
     */
    private var children: String? = null

    private val id: String = ""

    private val catchupTv: Boolean = false

    /**
     * These nested models share this type, and they must form a tree. toString descends into the
     * parent and into every episode and season, so a cycle would never finish, for example a
     * parent whose episodes contain this instance.
     */
    private var episodesParent: ContentModelLegacy? = null

    private var episodes: List<ContentModelLegacy> = emptyList()

    private var seasons: List<ContentModelLegacy> = emptyList()

    private val ndvrAllowed: Boolean = false

    private val pauseTV: Boolean = false

    private val programId: String = ""

    private val restartTV: Boolean = false

    private val sources: List<Resource> = emptyList()

    private val uri: String = ""

    private var title: String = ""

    private var type: String = ""

    private var channelId: String = ""

    private val tvChannel: TvChannel = TvChannel()

    private val resourceId: String = ""

    private val channelUri: String = ""

    private val callSign: String = ""

    private val startTime: Long = 0

    private var endTime: Long = 0

    private val duration: Int = 0

    private val closedCaptioning: Boolean = false

    private var description: String = ""

    private val reducedDescription: String = ""

    private val sap: Boolean = false

    private val hd: Boolean = false

    private val seriesId: String = ""

    private val seriesUri: String = ""

    private val seasonId: String = ""

    private val seasonUri: String = ""

    private var seasonNumber: Int = 0

    private val episodeNumber: Int = 0

    private var episodeTitle: String = ""

    private val images: List<Image> = emptyList()

    private val parentalLevel: ParentalLevel = ParentalLevel()

    private val relatedRatings: RelatedRatings = RelatedRatings()

    private val runtime: Int = 0

    private var contentType: String = ""

    private var resources: List<Resource> = emptyList()

    private var repetitions: List<Repetition> = emptyList()

    private val credits: Credits = Credits()

    private val free: Boolean = false

    private val price: Float = 0f

    private var purchased: Boolean = false

    private val genre: String = ""

    private val releasedYear: String = ""

    private var bookmarkPosition: Int = 0

    private val suggIdx: Int = 0

    private var isFavorite: Boolean = false

    private var dueDate: Long = 0

    private val endCreditsDuration: Int = 0

    private val downloadAllowed: Boolean = false

    private val trailerId: String = ""

    private val trailerUri: String = ""

    private val ndvr: Ndvr = Ndvr()

    private val endVodDate: Long = 0

    private val isSubscriptionPart: Boolean = false

    private val rentTime: Int = 0

    private val thumbnail: String = ""

    private var tvnProvider: String = ""

    private var distributor: String = ""

    private val sourceTypeId: Long = 0

    private val sourceType: String = ""

    private var pack: String = ""

    private var jumpPoints: List<JumpPoints> = emptyList()

    private var number: Int = 0

    private val showType: String = ""

    private var userExplRating: String = ""

    private var entitlementStatus: String = ""

    /**
     * When the key is absent this stays null, and toString prints it as "null".
     */
    private var dipImageM11: DipImageM11? = null

    /**
     * Prints every property in declaration order, with nested models and lists written out in
     * full. The output therefore grows with the size of the episode and season trees.
     */
    override fun toString(): String {
        return "ContentModelLegacy(" +
                "children=$children, " +
                "id=$id, " +
                "catchupTv=$catchupTv, " +
                "episodesParent=$episodesParent, " +
                "episodes=$episodes, " +
                "seasons=$seasons, " +
                "ndvrAllowed=$ndvrAllowed, " +
                "pauseTV=$pauseTV, " +
                "programId=$programId, " +
                "restartTV=$restartTV, " +
                "sources=$sources, " +
                "uri=$uri, " +
                "title=$title, " +
                "type=$type, " +
                "channelId=$channelId, " +
                "tvChannel=$tvChannel, " +
                "resourceId=$resourceId, " +
                "channelUri=$channelUri, " +
                "callSign=$callSign, " +
                "startTime=$startTime, " +
                "endTime=$endTime, " +
                "duration=$duration, " +
                "closedCaptioning=$closedCaptioning, " +
                "description=$description, " +
                "reducedDescription=$reducedDescription, " +
                "sap=$sap, " +
                "hd=$hd, " +
                "seriesId=$seriesId, " +
                "seriesUri=$seriesUri, " +
                "seasonId=$seasonId, " +
                "seasonUri=$seasonUri, " +
                "seasonNumber=$seasonNumber, " +
                "episodeNumber=$episodeNumber, " +
                "episodeTitle=$episodeTitle, " +
                "images=$images, " +
                "parentalLevel=$parentalLevel, " +
                "relatedRatings=$relatedRatings, " +
                "runtime=$runtime, " +
                "contentType=$contentType, " +
                "resources=$resources, " +
                "repetitions=$repetitions, " +
                "credits=$credits, " +
                "free=$free, " +
                "price=$price, " +
                "purchased=$purchased, " +
                "genre=$genre, " +
                "releasedYear=$releasedYear, " +
                "bookmarkPosition=$bookmarkPosition, " +
                "suggIdx=$suggIdx, " +
                "isFavorite=$isFavorite, " +
                "dueDate=$dueDate, " +
                "endCreditsDuration=$endCreditsDuration, " +
                "downloadAllowed=$downloadAllowed, " +
                "trailerId=$trailerId, " +
                "trailerUri=$trailerUri, " +
                "ndvr=$ndvr, " +
                "endVodDate=$endVodDate, " +
                "isSubscriptionPart=$isSubscriptionPart, " +
                "rentTime=$rentTime, " +
                "thumbnail=$thumbnail, " +
                "tvnProvider=$tvnProvider, " +
                "distributor=$distributor, " +
                "sourceTypeId=$sourceTypeId, " +
                "sourceType=$sourceType, " +
                "pack=$pack, " +
                "jumpPoints=$jumpPoints, " +
                "number=$number, " +
                "showType=$showType, " +
                "userExplRating=$userExplRating, " +
                "entitlementStatus=$entitlementStatus, " +
                "dipImageM11=$dipImageM11" +
                ")"
    }


}
