/*
 * Models a legacy content payload as one serializable tree: a program, episode, season or channel
 * entry with its sources, airings, images, ratings, credits and recording data, all decoded by
 * kotlinx.serialization. Every field has a default, so a partial payload still decodes. After
 * decoding, the M11 setup methods read id, contentType, seasonId and channelId and write image
 * paths built by buildM11ImagePath into mutable fields. Those fields must be filled before the
 * setup methods run. setupEmissionsImagesM11 runs setupDipImageM11 on each episode, and
 * setupRepetitionsImagesM11 writes into the nested SourceContent objects instead of this object.
 */
package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.DipImageSizes
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Many properties are var so later steps can patch an instance in place; because this is a data
 * class, those changes also change equals and hashCode results.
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
) : IValidateSlot {

    // copy is shallow, so the new instance shares episodes, seasons and the other nested objects
    // with this one, and later in-place edits show up in both.
    fun updateImages(images: List<Image>): ContentModelLegacy = copy(images = images)

    // On M11 a related content comes with its content type only; its type (what the app routes
    // by) is that content type in lower case.
    fun setupRelatedContentTypeM11() {
        // lowercase() uses the root locale, so "EPISODE" becomes "episode" whatever the device
        // language.
        type = contentType.lowercase()
    }

    // Gives episodes only a landscape background keyed by their own id, with no mTag; portrait and
    // square stay null, unlike setupDipImageM11.
    fun setupEpisodesImagesM11() {
        dipImageM11 = DipImageM11(
            portrait = null,
            background = buildM11ImagePath(id, "Landscape", true, null, null, DipImageSizes()),
            square = null
        )
    }

    // Reads contentType, seasonId and channelId, so it must run after they are set; calling it
    // again rebuilds and replaces dipImageM11.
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
        // A blank or whitespace-only channelId yields a null square instead of a path built on an
        // empty id.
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

    // Writes each SourceContent's var field in place, so any copy sharing these sources sees the
    // new URL; a blank channelId is not skipped and still gets a path.
    fun setupRepetitionsImagesM11() {
        for (resource in sources) {
            for (content in resource.sourceContent) {
                content.imgUrlChannelM11 =
                    buildM11ImagePath(content.channelId, "Square", true, null, null, DipImageSizes())
            }
        }
    }

    fun setupEmissionsImagesM11() {
        // Each episode builds its images from its own contentType and ids; this object's own
        // dipImageM11 is left untouched.
        for (episode in episodes) {
            episode.setupDipImageM11()
        }
    }

    // Scheduled TV content shows its season's portrait when it belongs to one.
    private fun getPortraitId(): String {
        // Example: contentType "TV_SCHEDULE" with seasonId "s7" gives "s7"; with a blank seasonId
        // it gives id; "ASSET" always gives id.
        return when (contentType) {
            "TV_SCHEDULE" ->
                if (seasonId.isNotBlank())
                    seasonId
                else
                    id

            else -> id
        }
    }

    // Unknown types, including "EPISODE", give an empty tag list; "ASSET" gives ["TEXT",
    // "VERTICAL"], "TV_SCHEDULE" gives ["BROWSE"].
    private fun getMTagPortrait(contentType: String): List<String> {
        return when (contentType) {
            "ASSET" -> listOf("TEXT", "VERTICAL")
            "TV_SCHEDULE" -> listOf("BROWSE")
            else -> emptyList()
        }
    }

    // Here "EPISODE" shares the "S_DESC" tag with "TV_SCHEDULE", though it gets no portrait tag in
    // getMTagPortrait.
    private fun getMTagBackground(contentType: String): List<String> {
        return when (contentType) {
            "ASSET" -> listOf("BACKGROUND")
            "TV_SCHEDULE", "EPISODE" -> listOf("S_DESC")
            else -> emptyList()
        }
    }

    // Uses isNotEmpty, so an id or uri made only of spaces still passes, unlike the isNotBlank
    // checks used for channelId and seasonId.
    override fun isValid() = id.isNotEmpty() && uri.isNotEmpty()


    // The payload key "content" is decoded into sourceContent; setupRepetitionsImagesM11 walks
    // these lists.
    @Serializable
    data class Resource(
        var protocol: String = "",
        val encryption: String = "",
        var url: String = "",
        val type: String = "",
        val parentalLevel: ParentalLevel = ParentalLevel(),
        @SerialName("content")
        val sourceContent: List<SourceContent> = listOf(),
        val resourceId: Long = 0L,
    )

    // imgUrlChannelM11 is null after decoding unless the payload has it, and is filled by
    // setupRepetitionsImagesM11.
    @Serializable
    data class SourceContent(
        val channelId: String = "",
        val closedCaptioning: Boolean = false,
        val contentId: String = "",
        val contentType: String = "",
        val duration: Int = 0,
        val endDateTime: Long = 0L,
        val hd: Boolean = false,
        val parentalLevel: ParentalLevel = ParentalLevel(),
        val programId: String = "",
        val startDateTime: Long = 0L,
        @SerialName("TV_CHANNEL")
        val tvChannel: TvChannelShort = TvChannelShort(),
        val uri: String = "",
        var imgUrlChannelM11: String? = null
    ) {
        companion object
    }

    // A single airing of the content on a TV channel; every field is optional in the payload.
    @Serializable
    data class Repetition(
        val channelId: String? = null,
        val closedCaptioning: Boolean? = null,
        val contentId: String? = null,
        val contentType: String? = null,
        val duration: Int? = null,
        val endDateTime: Long? = null,
        val hd: Boolean? = null,
        val parentalLevel: ParentalLevel? = null,
        val programId: String? = null,
        val repetitionType: String? = null,
        val startDateTime: Long? = null,
        @SerialName("TV_CHANNEL")
        val tvChannel: TvChannelShort? = null,
        val uri: String? = null
    )

    // The "channels" key maps to tvChannels, and its elements may be null, so readers must skip
    // null entries.
    @Serializable
    data class TvChannel(
        @SerialName("channels")
        val tvChannels: List<Channel?> = emptyList(),
        val callSign: String = "",
        val contentType: String = "",
        val credits: Credits = Credits(),
        val episodes: List<ContentModelLegacy> = emptyList(),
        val hd: Boolean = false,
        val id: String = "",
        val images: List<Image> = emptyList(),
        val number: Int = 0,
        val parentalLevel: ParentalLevel = ParentalLevel(),
        val relatedRatings: RelatedRatings = RelatedRatings(),
        val releasedYear: String = "",
        val resources: List<Resource> = emptyList(),
        val sources: List<Resource> = emptyList(),
        val thumbnail: String = "",
        var title: String = "",
        val type: String = "",
        val uri: String = "",
        ){
        /**
         * Every field except sources is nullable, so a channel entry with any subset of keys
         * decodes; releasedYear is an Int here but a String on the outer model.
         */
        @Serializable
        data class Channel(
            var bookmarkPosition: Int? = null,
            var callSign: String? = null,
            var credits: Credits?=null,
            var distributor: String? = null,
            var entitlementStatus: String? = null,
            var episodes: List<ContentModelLegacy?>? = null,
            var id: String? = null,
            var images: List<Image?>? = null,
            var isSubscriptionPart: Boolean? = null,
            var number: Int? = null,
            var pack: String? = null,
            var parentalLevel: ParentalLevel? = null,
            var relatedRatings: RelatedRatings? = null,
            var releasedYear: Int? = null,
            var sources :List<Resource> = emptyList(),
            var tvChannel: TvChannel? = null,
            var tvnProvider: String? = null,
            var type: String? = null,
            var uri: String? = null,
            var userExplRating: String? = null,
            var repetitions : List<ContentModelLegacy?>?= null,

            )
    }

    // Decoded from the "TV_CHANNEL" key of SourceContent and Repetition; images arrive wrapped in
    // an object holding an "image" list, hence the nested Images type.
    @Serializable
    data class TvChannelShort(
        /**
         * Channel call sign
         */
        var callSign: String? = null,

        var contentId: String? = null,

        var images: Images? = null,

        /**
         * Channel number
         */
        var number: Int? = null,
        var uri: String? = null,
    ) {


        /**
         * Image objects related to the content
         */
        @Serializable
        data class Images(
            var image: List<Image?>? = null
        )


    }

    // All fields default to empty strings, so an image missing a key decodes with empty values
    // rather than failing.
    @Serializable
    data class Image(
        val prefix: String = "",
        var suffix: String = "",
        val url: String = "",
        val orientation: String = "",
        val usage: String = "",
        val imageSource: String = "",
        val format: String = "",
    )

    // The three paths are private, so other code sees them only through serialization, equals,
    // hashCode, toString and copy.
    @Serializable
    data class DipImageM11(
        private val portrait: String? = null,
        private val background: String? = null,
        private val square: String? = null
    )

    @Serializable
    data class ParentalLevel(
        val restricted: Boolean = false,
        val rating: String = "",
        val ratingId: Int = 0,
        val ratingType: String = "",
        val suggestiveDialog: Boolean = false,
        val language: Boolean = false,
        val sexRating: Boolean = false,
        val violence: Boolean = false,
        val fantasyViolence: Boolean = false
    ) {
        /**
         * Both constants must match together for a level to count as adult.
         */
        companion object {
            private const val ADULT_RATING = "xxx"
            private const val ADULT_RATING_ID = 10
        }

        /**
         * The rating is compared case-insensitively but the id exactly: "XXX" with ratingId 10 is
         * adult, "XXX" with ratingId 9 is not, and the empty default rating never is.
         */
        fun isAdultParentalLevel(): Boolean {
            with(rating.lowercase()) {
                return this == ADULT_RATING && ratingId == ADULT_RATING_ID
            }
        }
    }

    @Serializable
    data class RelatedRatings(
        val relevance: Int = 0
    )

    // Both lists default to empty, so content with no credits decodes without nulls.
    @Serializable
    data class Credits(
        val directors: List<Director> = emptyList(),
        val actors: List<Actor> = emptyList()
    ) {

        @Serializable
        data class Director(
            var firstName: String = "",
            var lastName: String = ""
        )

        @Serializable
        data class Actor(
            var firstName: String = "",
            var lastName: String = ""
        )
    }

    // Each entry pairs a jumpFrom and jumpTo value, both defaulting to 0 when missing from the
    // payload.
    @Serializable
    data class JumpPoints(
        val typeName: String = "",
        val jumpFrom: Int = 0,
        val jumpTo: Int = 0
    )

    // recordingTasksCount is decoded on its own and is not checked against the size of
    // recordingTasks.
    @Serializable
    data class Ndvr(
        val id: String = "",
        val type: String = "",
        val device: Device = Device(),
        val seriesId:String = "",
        val title: String = "",
        val state: String = "",
        val recordingTasksCount: Int = 0,
        val recordingTasks: List<RecordingTask> = listOf(),
    ) {

        @Serializable
        data class Device(
            @SerialName("type") val type: String = "",
        )

        @Serializable
        data class RecordingTask(
            @SerialName("id") val id: String = "",
            @SerialName("channelId") val channelId: Int = 0,
            @SerialName("startDateTime") val startDateTime: Long = 0L,
            @SerialName("duration") val duration: Int = 0,
            @SerialName("scheduleId") val scheduleId: String = "",

        )

    }
}
