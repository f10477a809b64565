/*
 * Describes a content item in which every field has a default, so a missing JSON key leaves an
 * empty string, zero, false or an empty list. Gson reads the SerializedName names, and
 * kotlinx.serialization reads the property names. The two agree except for isRestartedTv, which
 * SerialName maps to restartTV for kotlinx.serialization as well. The outer class and all nested
 * types implement java.io.Serializable. Only Image and JumpPoints also implement Parcelable, each
 * writing its fields in a fixed order that createFromParcel reads back.
 */
package ar.com.valrorel.torefactor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

/**
 * A catalogue item as the core's detail, series, season and binge answers carry it. Image and
 * JumpPoints are parcelled by hand, since Episode and Season write and read them directly.
 */
@KSerializable
data class ContentModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("programId") val programId: String = "",
    @SerializedName("uri") val uri: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("channelId") val channelId: String = "",
    @SerializedName("channel") val channel: Image.TvChannel = Image.TvChannel(),
    @SerializedName("resourceId") val resourceId: String = "",
    @SerializedName("startTime") val startTime: Long = 0,
    @SerializedName("endTime") val endTime: Long = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("description") val description: String = "",
    @SerializedName("reducedDescription") val reducedDescription: String = "",
    @SerializedName("seriesId") val seriesId: String = "",
    @SerializedName("seasonId") val seasonId: String = "",
    @SerializedName("seasonUri") val seasonUri: String = "",
    @SerializedName("seasonNumber") val seasonNumber: Int = 0,
    @SerializedName("episodeNumber") val episodeNumber: Int = 0,
    @SerializedName("episodeTitle") val episodeTitle: String = "",
    @SerializedName("images") val images: List<Image> = emptyList(),
    @SerializedName("parentalLevel") val parentalLevel: ParentalLevel = ParentalLevel(),
    @SerializedName("runtime") val runtime: Int = 0,
    @SerializedName("contentType") val contentType: String = "",
    @SerializedName("price") val price: Float = 0f,
    @SerializedName("purchased") val purchased: Boolean = false,
    @SerializedName("genre") val genre: String = "",
    @SerializedName("releasedYear") val releasedYear: String = "",
    @SerializedName("bookmarkPosition") val bookmarkPosition: Int = 0,
    @SerializedName("isFavorite") val isFavorite: Boolean = false,
    @SerializedName("endCreditsDuration") val endCreditsDuration: Int = 0,
    @SerializedName("jumpPoints") val jumpPoints: List<JumpPoints> = emptyList(),
    @SerialName("restartTV") @SerializedName("restartTV") val isRestartedTv: Boolean = false,
    @SerializedName("live") val live: Int = 0,
    @SerializedName("isLive") val isLive: Boolean = false,
    val imgCoverUrl: String = "",
    val imgScenicUrl: String = "",
    val imgLandscapeUrl: String = "",
    val isHighlight: Boolean = false,
) : Serializable {

    @KSerializable
    data class Image(
        @SerializedName("prefix") val prefix: String = "",
        @SerializedName("suffix") val suffix: String = "",
        @SerializedName("usage") val usage: String = "",
        @SerializedName("imageSource") val imageSource: String = "",
        @SerializedName("format") val format: String = "",
    ) : Serializable, Parcelable {

        /**
         * ContentModel.channel holds this type. Unlike Image, it implements only Serializable, so
         * it cannot be written to a Parcel directly.
         */
        @KSerializable
        data class TvChannel(
            @SerializedName("number") val number: Int = 0,
            @SerializedName("title") val title: String = "",
        ) : Serializable

        /**
         * A Parcel carries no field names, so the read order in createFromParcel must match this
         * write order of prefix, suffix, usage, imageSource, format. Reordering either side would
         * swap values silently.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(prefix)
            parcel.writeString(suffix)
            parcel.writeString(usage)
            parcel.writeString(imageSource)
            parcel.writeString(format)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Naming the companion CREATOR produces the static CREATOR field that Android looks up to
         * rebuild a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<Image> {
            /**
             * readString can return null; orEmpty turns that into the empty default instead of
             * failing.
             */
            override fun createFromParcel(parcel: Parcel) = Image(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )

            /**
             * The nullable element type matches Parcelable.Creator, which expects an array filled
             * with nulls.
             */
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    // Rating text and id plus flags for each kind of content warning; by default, restricted and
    // every flag are false.
    @KSerializable
    data class ParentalLevel(
        @SerializedName("restricted") val restricted: Boolean = false,
        @SerializedName("rating") val rating: String = "",
        @SerializedName("ratingId") val ratingId: Int = 0,
        @SerializedName("ratingType") val ratingType: String = "",
        @SerializedName("violence") val violence: Boolean = false,
        @SerializedName("suggestiveDialog") val suggestiveDialog: Boolean = false,
        @SerializedName("fantasyViolence") val fantasyViolence: Boolean = false,
        @SerializedName("language") val language: Boolean = false,
        @SerializedName("sexRating") val sexRating: Boolean = false,
    ) : Serializable

    // A jump from position jumpFrom to position jumpTo, of kind typeName; when there is no data,
    // both positions are 0.
    @KSerializable
    data class JumpPoints(
        @SerializedName("typeName") val typeName: String = "",
        @SerializedName("jumpFrom") val jumpFrom: Int = 0,
        @SerializedName("jumpTo") val jumpTo: Int = 0,
    ) : Serializable, Parcelable {

        /**
         * The string is written first, then the two ints. For example, JumpPoints("a", 30, 90)
         * writes "a", then 30, then 90, and reads back as an equal object.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(typeName)
            parcel.writeInt(jumpFrom)
            parcel.writeInt(jumpTo)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<JumpPoints> {
            /**
             * Kotlin evaluates arguments left to right, so the first readInt becomes jumpFrom and
             * the second becomes jumpTo, matching the order in writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) =
                JumpPoints(parcel.readString().orEmpty(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<JumpPoints?> = arrayOfNulls(size)
        }
    }
}
