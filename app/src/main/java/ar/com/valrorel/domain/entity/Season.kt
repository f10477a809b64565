/*
 * Holds one season's id, title, images, number, description and episodes, built from either of two
 * content model shapes, with image lists convertible between those shapes. It travels through
 * Android Parcels by hand: writeToParcel writes the fields in a fixed order, putting a count
 * before each list, and Creator reads them back in that same order.
 */
package ar.com.valrorel.domain.entity

import android.os.Parcel
import android.os.Parcelable
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.torefactor.ContentModel

data class Season(
    val id: String,
    val title: String,
    val images: List<ContentModel.Image>,
    val seasonNumber: Int,
    val description: String,
    val episodes: List<Episode>
) : Parcelable {
    companion object {
        /**
         * Copies the model's fields directly; the episodes come from the caller, not from the
         * model.
         */
        fun create(contentModel: ContentModel, episodes: List<Episode>): Season {
            return Season(
                id = contentModel.id,
                title = contentModel.title,
                images = contentModel.images,
                seasonNumber = contentModel.seasonNumber,
                description = contentModel.description,
                episodes = episodes
            )
        }

        /**
         * Same mapping as the other create, except images pass through imagesFromLegacy because
         * the legacy image type differs.
         */
        fun create(contentModelLegacy: ContentModelLegacy, episodes: List<Episode>): Season {
            return Season(
                id = contentModelLegacy.id,
                title = contentModelLegacy.title,
                images = imagesFromLegacy(contentModelLegacy.images),
                seasonNumber = contentModelLegacy.seasonNumber,
                description = contentModelLegacy.description,
                episodes = episodes
            )
        }

        /**
         * Copies each image field by field, keeping order; an empty input gives an empty list.
         */
        fun imagesFromLegacy(images: List<ContentModelLegacy.Image>): List<ContentModel.Image> {
            return images.map {
                ContentModel.Image(
                    prefix = it.prefix,
                    suffix = it.suffix,
                    usage = it.usage,
                    imageSource = it.imageSource,
                    format = it.format
                )
            }.toList()
        }

        /**
         * Inverse of imagesFromLegacy, copying the same five fields back into the legacy type.
         */
        fun imagesToLegacy(images: List<ContentModel.Image>): List<ContentModelLegacy.Image> {
            return images.map {
                ContentModelLegacy.Image(
                    prefix = it.prefix,
                    suffix = it.suffix,
                    usage = it.usage,
                    imageSource = it.imageSource,
                    format = it.format
                )
            }.toList()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Season> = Creator()
    }

    class Creator : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            // Throws if the parcel holds null here; writeToParcel writes id, title and description
            // from non-null properties.
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            // This count was written just before the images; it sizes the list and bounds the read
            // loop, so a count of 3 reads three images.
            val imageCount = parcel.readInt()
            val images = ArrayList<ContentModel.Image>(imageCount).apply {
                repeat(imageCount) {
                    add(ContentModel.Image.CREATOR.createFromParcel(parcel))
                }
            }
            // Reads must follow the write order in writeToParcel exactly, since one swapped read
            // shifts every field after it.
            val seasonNumber = parcel.readInt()
            val description = parcel.readString()!!
            val episodeCount = parcel.readInt()
            val episodes = ArrayList<Episode>(episodeCount).apply {
                repeat(episodeCount) {
                    add(
                        Episode.CREATOR.createFromParcel(parcel)
                    )
                }
            }

            return Season(id, title, images, seasonNumber, description, episodes)
        }

        override fun newArray(size: Int): Array<Season?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is preceded by its size so that Creator knows how many items to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeInt(images.size)
        images.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(seasonNumber)
        dest.writeString(description)
        dest.writeInt(episodes.size)
        episodes.forEach { it.writeToParcel(dest, flags) }
    }

}
