/*
 * Models one catalogue item and its nested parts as Gson reads them from the server, plus mutable
 * fields the screens fill in later. The computed properties read tvnProvider, price, purchased and
 * images on every access, so changing those var fields changes their results at once. Every nested
 * type also implements Serializable. Java serialization of a ContentModel walks through everything
 * it holds, including its own episodes, and fails on any member that isn't serializable.
 */
package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.adapters.ActorsAndDirectors
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A catalogue item (movie, episode, series, programme or channel) as the app's screens use it.
 * Keys follow the server's content answer; every field has a default, so Gson leaves an absent key
 * at its default. The extension functions over it live in ContentModel.kt.
 */
data class ContentModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("uri") val uri: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("contentType") var contentType: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("reducedDescription") var reducedDescription: String = "",
    @SerializedName("programId") val programId: String = "",
    @SerializedName("resourceId") val resourceId: String = "",
    @SerializedName("channelId") var channelId: String = "",
    @SerializedName("tvChannel") var tvChannel: TvChannel = TvChannel(),
    @SerializedName("startTime") val startTime: Long = 0,
    @SerializedName("endTime") var endTime: Long = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("runtime") val runtime: Int = 0,
    @SerializedName("closedCaptioning") val closedCaptioning: Boolean = false,
    @SerializedName("hd") val hd: Boolean = false,
    @SerializedName("catchupTv") val catchupTv: Boolean = false,
    @SerializedName("restartTV") val restartTV: Boolean = false,
    @SerializedName("ndvrAllowed") val ndvrAllowed: Boolean = false,
    @SerializedName("seriesId") val seriesId: String = "",
    @SerializedName("seasonId") val seasonId: String = "",
    @SerializedName("seasonUri") val seasonUri: String = "",
    @SerializedName("seasonNumber") var seasonNumber: Int = 0,
    @SerializedName("episodeNumber") val episodeNumber: Int = 0,
    @SerializedName("episodeTitle") var episodeTitle: String = "",
    @SerializedName("episodes") var episodes: List<ContentModel> = emptyList(),
    @SerializedName("images") var images: List<Image> = emptyList(),
    @SerializedName("parentalLevel") val parentalLevel: ParentalLevel = ParentalLevel(),
    @SerializedName("playbackResources") val playbackResources: List<Resource> = emptyList(),
    @SerializedName("jumpPoints") var jumpPoints: List<JumpPoints> = emptyList(),
    @SerializedName("genre") val genre: String = "",
    @SerializedName("credits") val credits: Credits = Credits(),
    @SerializedName("releasedYear") val releasedYear: String = "",
    @SerializedName("price") val price: Float = 0f,
    @SerializedName("purchased") var purchased: Boolean = false,
    @SerializedName("bookmarkPosition") var bookmarkPosition: Int = 0,
    @SerializedName("isFavorite") var isFavorite: Boolean = false,
    @SerializedName("dueDate") var dueDate: Long = 0,
    @SerializedName("endCreditsDuration") val endCreditsDuration: Int = 0,
    @SerializedName("downloadAllowed") val downloadAllowed: Boolean = false,
    @SerializedName("trailerId") val trailerId: String = "",
    @SerializedName("tvnProvider") var tvnProvider: String = "",
    @SerializedName("protocol") var protocol: String = "",
    @SerializedName("number") var number: Int = 0,
    @SerializedName("percent") var percent: Int = 0,
    // Set by the screens, not by the server.
    var isTvChannel: Boolean = false,
    var isRestartedTv: Boolean = false,
    var isVodSeries: Boolean = false,
    var isHighlight: Boolean = false,
    var formattedSerieTitle: String = "",
    var imgCoverUrl: String = "",
    var imgScenicUrl: String = "",
    var imgLandscapeUrl: String = "",
    var isDownloadAllowedAndEnabled: Boolean = false,
) : Serializable {

    // Content of the Disney+ provider.
    val isDisney: Boolean
        get() = tvnProvider.contains("Disney+", ignoreCase = true)

    // Content of a provider of the Disney group (Disney+ or Star+).
    val isDisneyGroup: Boolean
        get() = isDisney || tvnProvider.contains("Star+", ignoreCase = true)

    // A rental (it has a price) that the user has not bought.
    val isRentAndNotPurchased: Boolean
        get() = price > 0f && !purchased

    // Address of the first landscape image, or "" when there is none.
    val landscapeUrl: String
        get() = images.firstOrNull { it.orientation.equals("landscape", ignoreCase = true) }
            ?.let { it.prefix + it.suffix }.orEmpty()

    // An image's address is split in two parts. landscapeUrl joins prefix and suffix with nothing
    // between them, so any separator must already be in one of the parts. Only orientation is
    // compared there, ignoring case; usage, imageSource and format are not read in this file.
    data class Image(
        @SerializedName("prefix") val prefix: String = "",
        @SerializedName("suffix") val suffix: String = "",
        @SerializedName("orientation") val orientation: String = "",
        @SerializedName("usage") val usage: String = "",
        @SerializedName("imageSource") val imageSource: String = "",
        @SerializedName("format") val format: String = "",
    ) : Serializable

    // The channel carries its own images list. landscapeUrl reads only the content's images, so a
    // channel image here never becomes the landscape address.
    data class TvChannel(
        @SerializedName("title") val title: String = "",
        @SerializedName("number") val number: Int = 0,
        @SerializedName("callSign") val callSign: String = "",
        @SerializedName("images") val images: List<Image> = emptyList(),
        @SerializedName("contentType") val contentType: String = "",
    ) : Serializable

    // Converters also turns this type into JSON text for the parentalLevel column of downloads.
    // Gson matches on the SerializedName keys, so changing a key leaves rows already stored
    // reading that field at its default.
    data class ParentalLevel(
        @SerializedName("restricted") val restricted: Boolean = false,
        @SerializedName("rating") val rating: String = "",
        @SerializedName("ratingId") val ratingId: Int = 0,
        @SerializedName("ratingType") val ratingType: String = "",
        @SerializedName("suggestiveDialog") val suggestiveDialog: Boolean = false,
        @SerializedName("language") val language: Boolean = false,
        @SerializedName("sexRating") val sexRating: Boolean = false,
        @SerializedName("violence") val violence: Boolean = false,
        @SerializedName("fantasyViolence") val fantasyViolence: Boolean = false,
    ) : Serializable

    // One way to play the content. protocol and encryption are kept as the server's strings and
    // are not checked against any set of values here.
    data class Resource(
        @SerializedName("protocol") val protocol: String = "",
        @SerializedName("encryption") val encryption: String = "",
        @SerializedName("url") val url: String = "",
    ) : Serializable

    // The people credited in the content.
    data class Credits(
        @SerializedName("actors") val actors: List<Person> = emptyList(),
        @SerializedName("directors") val directors: List<Person> = emptyList(),
    ) : ActorsAndDirectors, Serializable {
        /**
         * Computed on every read, with one entry per actor in list order. An actor with no names
         * yields an empty string, which is kept rather than dropped.
         */
        override val actorNames: List<String> get() = actors.map { it.name }
        /**
         * Same rule as actorNames, applied to directors.
         */
        override val directorNames: List<String> get() = directors.map { it.name }
    }

    // A credited person as two name parts; either may be absent and left empty.
    data class Person(
        @SerializedName("firstName") val firstName: String = "",
        @SerializedName("lastName") val lastName: String = "",
    ) : Serializable {
        /**
         * Joins the parts with one space and trims the ends, so a missing part leaves no stray
         * space: firstName "" and lastName "B" give " B" and then "B". Spaces inside either part
         * are kept.
         */
        val name: String get() = "$firstName $lastName".trim()
    }

    // A span to jump over, named by typeName, from jumpFrom to jumpTo. Nothing here checks that
    // jumpTo lies after jumpFrom, and the list defaults to empty when the answer has none.
    data class JumpPoints(
        @SerializedName("typeName") val typeName: String = "",
        @SerializedName("jumpFrom") val jumpFrom: Int = 0,
        @SerializedName("jumpTo") val jumpTo: Int = 0,
    ) : Serializable

    // The user's favourite contents.
    data class FavoriteModel(
        @SerializedName("contents") val contents: MutableList<ContentModel> = mutableListOf()
    ) : Serializable
}
