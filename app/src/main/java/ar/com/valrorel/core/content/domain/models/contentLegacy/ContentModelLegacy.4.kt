package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.DipImageSizes
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every property has a default, so keys missing from the input decode to "", 0, false, empty lists
 * or null. dipImageM11 decodes to an all-null DipImageM11.
 */
@Serializable
data class ContentModelLegacy(
    var children: String = "",
    val id: String = "",
    val catchupTv: Boolean = false,
    var episodesParent: ContentModelLegacy? = null,
    var episodes: List<ContentModelLegacy> = ArrayList(),
    var seasons: List<ContentModelLegacy> = ArrayList(),
    val ndvrAllowed: Boolean = false,
    val pauseTV: Boolean = false,
    val programId: String = "",
    val restartTV: Boolean = false,
    val sources: List<Resource> = ArrayList(),
    val uri: String = "",
    var title: String = "",
    var type: String = "",
    var channelId: String = "",
    val tvChannel: TvChannel? = null,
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
    val images: List<Image> = ArrayList(),
    val parentalLevel: ParentalLevel? = null,
    val relatedRatings: RelatedRatings? = null,
    val runtime: Int = 0,
    var contentType: String = "",
    var resources: List<Resource> = ArrayList(),
    var repetitions: List<Repetition> = ArrayList(),
    val credits: Credits? = null,
    val free: Boolean = false,
    val price: Float = 0.0f,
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
    val ndvr: Ndvr? = null,
    val endVodDate: Long = 0,
    val isSubscriptionPart: Boolean = false,
    val rentTime: Int = 0,
    val thumbnail: String = "",
    var tvnProvider: String = "",
    var distributor: String = "",
    val sourceTypeId: Long = 0,
    val sourceType: String = "",
    var pack: String = "",
    var jumpPoints: List<JumpPoints> = ArrayList(),
    var number: Int = 0,
    val showType: String = "",
    var userExplRating: String = "",
    var entitlementStatus: String = "",
    var dipImageM11: DipImageM11? = DipImageM11()
) : IValidateSlot {

    // Returns a shallow copy, so nested lists and the SourceContent objects are shared with this
    // instance. The receiver keeps its old images.
    fun updateImages(images: List<Image>): ContentModelLegacy = copy(images = images)

    // Only the background is built, from this id. Any portrait or square set earlier is dropped.
    fun setupEpisodesImagesM11() {
        dipImageM11 = DipImageM11(
            portrait = null,
            background = buildM11ImagePath(id, "Landscape", true, null, null, DipImageSizes()),
            square = null
        )
    }

    // Tags depend on contentType and the portrait id depends on contentType and seasonId as they
    // are at call time, so set those first. Replaces any previous dipImageM11.
    fun setupDipImageM11() {
        val portrait = buildM11ImagePath(
            resourceId = getPortraitId(),
            objectType = "Portrait",
            objectPrimary = true,
            mTag = getMTagPortrait(contentType),
            null,
            DipImageSizes()
        )
        val background = buildM11ImagePath(
            resourceId = id,
            objectType = "Landscape",
            objectPrimary = true,
            mTag = getMTagBackground(contentType),
            null,
            DipImageSizes()
        )
        // A blank or whitespace-only channelId gives no square image rather than a path built from
        // an empty id.
        val square = if (channelId.isNotBlank()) {
            buildM11ImagePath(
                resourceId = channelId,
                objectType = "Square",
                objectPrimary = true,
                null,
                null,
                DipImageSizes()
            )
        } else null
        dipImageM11 = DipImageM11(portrait, background, square)
    }

    // Mutates SourceContent objects in place, so copies made with copy() see the change too.
    // Sources with no sourceContent are skipped.
    fun setupRepetitionsImagesM11() {
        for (resource in sources) {
            for (content in resource.sourceContent) {
                content.setImgUrlChannelM11(
                    buildM11ImagePath(content.channelId, "Square", true, null, null, DipImageSizes())
                )
            }
        }
    }

    // Goes only one level down. Episodes of those episodes keep their current images.
    fun setupEmissionsImagesM11() {
        for (episode in episodes) {
            episode.setupDipImageM11()
        }
    }

    // Scheduled TV content shows its season's portrait when it belongs to one.
    private fun getPortraitId(): String {
        return when (contentType) {
            "TV_SCHEDULE" ->
                if (seasonId.isNotBlank())
                    // A blank seasonId falls back to the content's own id.
                    seasonId
                else
                    id

            else -> id
        }
    }

    // Any contentType other than ASSET or TV_SCHEDULE, including EPISODE, builds the path with no
    // portrait tags.
    private fun getMTagPortrait(contentType: String): List<String> {
        return when (contentType) {
            "ASSET" -> listOf("TEXT", "VERTICAL")
            "TV_SCHEDULE" -> listOf("BROWSE")
            else -> emptyList()
        }
    }

    // EPISODE shares the S_DESC background tag with TV_SCHEDULE. Unknown types get an empty list.
    private fun getMTagBackground(contentType: String): List<String> {
        return when (contentType) {
            "ASSET" -> listOf("BACKGROUND")
            "TV_SCHEDULE", "EPISODE" -> listOf("S_DESC")
            else -> emptyList()
        }
    }

    // Checks emptiness, not blankness, so whitespace-only values count as valid. A
    // default-constructed instance is never valid.
    override fun isValid() = id.isNotEmpty() && uri.isNotEmpty()

    // The two @Transient fields are never written or read by the serializer and fall back to their
    // defaults after decoding. @Transient requires those defaults.
    @Serializable
    data class Resource(
        @Contextual var sourceContent: ArrayList<SourceContent>,
        @Contextual val sourceTypeId: Long,
        val sourceType: String,
        @Transient var catchupTv: Boolean = false,
        @Transient var endCreditsDuration: Int = 0
    )

    // imgUrlChannelM11 defaults to "" when absent from the input and is filled later by
    // setImgUrlChannelM11.
    @Serializable
    data class SourceContent(
        val sourceId: Long,
        val duration: Int,
        val sourceType: String,
        private var drmContentId: String,
        val channelId: String,
        private var channelName: String,
        private var handler: String,
        private var imageId: String?,
        val eventId: String,
        val eventName: String,
        private var eventDescription: String?,
        val startTime: Long,
        val endTime: Long,
        private var format: String,
        private var imgUrlChannelM11: String = ""
    ) {
        // The property is a private var, so this is the only way to set it from outside.
        fun setImgUrlChannelM11(imgUrlChannelM11: String) {
            this.imgUrlChannelM11 = imgUrlChannelM11
        }
    }

    @Serializable
    data class Repetition(
        private val sourceId: Long,
        private val sourceType: String,
        private val channelId: String,
        private val channelName: String,
        private val startTime: Long,
        private val endTime: Long,
        private val format: String
    )

    @Serializable
    data class TvChannel(val channelId: String, private val channelUri: String, val callSign: String)

    @Serializable
    data class Image(
        private val width: Int,
        private val height: Int,
        private val resourceUri: String,
        private val imageUri: String,
        private val imageUriXn: String,
        private val imageUriXx: String,
        val imageDescription: String,
        val imageCategory: String
    )

    @Serializable
    data class ParentalLevel(private val description: String, private val level: String)

    @Serializable
    data class RelatedRatings(private val rating: String, private val ratingType: String)

    @Serializable
    data class Credits(private val actors: String, private val crew: String)

    @Serializable
    data class Ndvr(private val bingeDays: Int, private val completeDays: Int)

    @Serializable
    data class JumpPoints(private val time: Int, private val uiText: String)

    @Serializable
    data class DipImageM11(
        private val portrait: String? = null,
        private val background: String? = null,
        private val square: String? = null
    )
}
