/*
 * Models one episode of a series and moves it between three forms: the current content model, the
 * legacy content model and an Android Parcel. The two create factories build an Episode from
 * either content model, and toContentModelLegacy converts back to the legacy shape. Jump points
 * are converted by the private mapping helpers and images by the Season helpers. writeToParcel and
 * Creator.createFromParcel form a pair that must stay in step, field by field and in the same
 * order. bookmarkPosition, purchased and jumpPoints are var, so an instance can change after it is
 * built.
 */
package ar.com.valrorel.domain.entity

import android.os.Parcel
import android.os.Parcelable
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.torefactor.ContentModel
import ar.com.valrorel.torefactor.ContentModel.Image
import ar.com.valrorel.torefactor.ContentModel.JumpPoints

/**
 * Data class equality compares all constructor fields, including the mutable ones. It is stricter
 * than isTheSameAs, which looks only at id.
 */
data class Episode(
    val id: String,
    val type: String,
    val title: String,
    val genre: String,
    val images: List<Image>,
    val releasedYear: Int,
    val runtime: Int,
    var bookmarkPosition: Int,
    var purchased: Boolean,
    val contentType: String,
    val resourceId: String,
    val endCreditsDuration: Int,
    val seasonId: String,
    val seasonUri: String,
    val seriesId: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val episodeTitle: String,
    var jumpPoints: List<JumpPoints>,
    val reducedDescription: String,
    val description: String,
    val price: Float,
    val uri: String,
) : Parcelable {

    /**
     * Matches on id alone, so two copies of one episode with different bookmarks or purchase state
     * still count as the same.
     */
    fun isTheSameAs(other: Episode) = this.id == other.id

    /**
     * Also compares only id, so it currently gives the same answer as isTheSameAs.
     */
    fun isContentTheSameAs(other: Episode) = this.id == other.id

    /**
     * True only when both numbers are 1; episode 1 of season 2 gives false, and so does episode 2
     * of season 1.
     */
    fun isTheFirstEpisodeOfTheTvShow() = episodeNumber == FIRST_TV_SHOW_EPISODE_NUMBER &&
        seasonNumber == FIRST_TV_SHOW_EPISODE_SEASON_NUMBER

    /**
     * Returns a new instance with purchased set and leaves the receiver unchanged. copy is
     * shallow, so the image and jump point lists are shared with the original.
     */
    fun purchase(): Episode = this.copy(purchased = true)

    /**
     * Every field is written in constructor order, and createFromParcel reads them back in that
     * exact order. Adding, removing or reordering a field here without the same change there
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(type)
            writeString(title)
            writeString(genre)
            // The size prefix tells the reader how many images follow. With 2 images it writes 2,
            // then two image records.
            writeInt(images.size)
            images.forEach { it.writeToParcel(this, flags) }
            writeInt(releasedYear)
            writeInt(runtime)
            writeInt(bookmarkPosition)
            // Parcel has no plain boolean write here, so true is stored as 1 and false as 0.
            writeInt(if (purchased) 1 else 0)
            writeString(contentType)
            writeString(resourceId)
            writeInt(endCreditsDuration)
            writeString(seasonId)
            writeString(seasonUri)
            writeString(seriesId)
            writeInt(episodeNumber)
            writeInt(seasonNumber)
            writeString(episodeTitle)
            writeInt(jumpPoints.size)
            jumpPoints.forEach { it.writeToParcel(this, flags) }
            writeString(reducedDescription)
            writeString(description)
            writeFloat(price)
            writeString(uri)
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Episode> {
        // Reads the fields in the same order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): Episode {
            // Every readString result is forced non-null with !!, so a parcel not written by
            // writeToParcel can throw at the first null string.
            return Episode(
                id = parcel.readString()!!,
                type = parcel.readString()!!,
                title = parcel.readString()!!,
                genre = parcel.readString()!!,
                images = List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                releasedYear = parcel.readInt(),
                runtime = parcel.readInt(),
                bookmarkPosition = parcel.readInt(),
                purchased = parcel.readInt() != 0,
                contentType = parcel.readString()!!,
                resourceId = parcel.readString()!!,
                endCreditsDuration = parcel.readInt(),
                seasonId = parcel.readString()!!,
                seasonUri = parcel.readString()!!,
                seriesId = parcel.readString()!!,
                episodeNumber = parcel.readInt(),
                seasonNumber = parcel.readInt(),
                episodeTitle = parcel.readString()!!,
                jumpPoints = List(parcel.readInt()) { JumpPoints.CREATOR.createFromParcel(parcel) },
                reducedDescription = parcel.readString()!!,
                description = parcel.readString()!!,
                price = parcel.readFloat(),
                uri = parcel.readString()!!
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling arrays of episodes.
         */
        override fun newArray(size: Int): Array<Episode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val FIRST_TV_SHOW_EPISODE_NUMBER = 1

        private const val FIRST_TV_SHOW_EPISODE_SEASON_NUMBER = 1

        @JvmField
        val CREATOR: Parcelable.Creator<Episode> = Creator()

        /**
         * Copies fields one to one from the current model. The only exception is releasedYear,
         * which is parsed from text: "2019" becomes 2019, and a non-numeric value such as
         * "unknown" becomes 0 instead of throwing.
         */
        fun create(contentModel: ContentModel): Episode {
            return with(contentModel) {
                Episode(
                    id = id,
                    type = type,
                    title = title,
                    genre = genre,
                    images = images,
                    releasedYear = releasedYear.toIntOrNull() ?: 0,
                    runtime = runtime,
                    bookmarkPosition = bookmarkPosition,
                    purchased = purchased,
                    contentType = contentType,
                    resourceId = resourceId,
                    endCreditsDuration = endCreditsDuration,
                    seasonId = seasonId,
                    seasonUri = seasonUri,
                    seriesId = seriesId,
                    episodeNumber = episodeNumber,
                    seasonNumber = seasonNumber,
                    episodeTitle = episodeTitle,
                    jumpPoints = jumpPoints,
                    reducedDescription = reducedDescription,
                    description = description,
                    price = price,
                    uri = uri
                )
            }
        }

        /**
         * Same mapping as the other factory, except that images and jump points are converted from
         * their legacy types. releasedYear falls back to 0 on unparseable text in the same way.
         */
        fun create(contentModel: ContentModelLegacy): Episode {
            return with(contentModel) {
                Episode(
                    id = id,
                    type = type,
                    title = title,
                    genre = genre,
                    images = Season.imagesFromLegacy(images),
                    releasedYear = releasedYear.toIntOrNull() ?: 0,
                    runtime = runtime,
                    bookmarkPosition = bookmarkPosition,
                    purchased = purchased,
                    contentType = contentType,
                    resourceId = resourceId,
                    endCreditsDuration = endCreditsDuration,
                    seasonId = seasonId,
                    seasonUri = seasonUri,
                    seriesId = seriesId,
                    episodeNumber = episodeNumber,
                    seasonNumber = seasonNumber,
                    episodeTitle = episodeTitle,
                    jumpPoints = jumpPointsFromLegacy(jumpPoints),
                    reducedDescription = reducedDescription,
                    description = description,
                    price = price,
                    uri = uri
                )
            }
        }

        /**
         * Copies typeName, jumpFrom and jumpTo into the current JumpPoints type, keeping the list
         * order.
         */
        private fun jumpPointsFromLegacy(jumpPoints: List<ContentModelLegacy.JumpPoints>): List<JumpPoints> =
            jumpPoints.map { jumpPointsLegacy ->
                JumpPoints(
                    typeName = jumpPointsLegacy.typeName,
                    jumpFrom = jumpPointsLegacy.jumpFrom,
                    jumpTo = jumpPointsLegacy.jumpTo
                )
            }.toList()

        /**
         * Inverse of jumpPointsFromLegacy, with the same three fields and the same order.
         */
        private fun jumpPointsToLegacy(jumpPoints: List<JumpPoints>): List<ContentModelLegacy.JumpPoints> =
            jumpPoints.map { points ->
                ContentModelLegacy.JumpPoints(
                    typeName = points.typeName,
                    jumpFrom = points.jumpFrom,
                    jumpTo = points.jumpTo
                )
            }.toList()

        /**
         * Converts back to the legacy model. The round trip can lose data: a legacy year of
         * "unknown" becomes 0 in create and then "0" here.
         */
        fun toContentModelLegacy(episode: Episode): ContentModelLegacy {
            return with(episode) {
                ContentModelLegacy(
                    id = id,
                    type = type,
                    title = title,
                    genre = genre,
                    images = Season.imagesToLegacy(images),
                    releasedYear = releasedYear.toString(),
                    runtime = runtime,
                    bookmarkPosition = bookmarkPosition,
                    purchased = purchased,
                    contentType = contentType,
                    resourceId = resourceId,
                    endCreditsDuration = endCreditsDuration,
                    seasonId = seasonId,
                    seasonUri = seasonUri,
                    seriesId = seriesId,
                    episodeNumber = episodeNumber,
                    seasonNumber = seasonNumber,
                    episodeTitle = episodeTitle,
                    jumpPoints = jumpPointsToLegacy(jumpPoints),
                    reducedDescription = reducedDescription,
                    description = description,
                    price = price,
                    uri = uri
                )
            }
        }
    }
}
