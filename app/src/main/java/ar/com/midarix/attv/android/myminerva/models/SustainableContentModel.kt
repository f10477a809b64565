package ar.com.midarix.attv.android.myminerva.models

import android.os.Parcelable
import ar.com.midarix.attv.android.myminerva.adapters.ActorsAndDirectors
import kotlinx.parcelize.Parcelize

/**
 * Partner content shown in the detail screen without a catalogue entry of its own; passed to the
 * screen as a parcelable argument.
 */
@Parcelize
data class SustainableContentModel(
    val title: Title = Title(),
    val description: String = "",
    val images: List<Image> = emptyList(),
    val parentalLevel: ParentalLevel = ParentalLevel(),
    // Minutes.
    val runtime: Int = 0,
    val releasedYear: String = "",
    val genres: List<String> = emptyList(),
    val credits: Credits = Credits(),
    // Address that plays the content in the partner's app or site.
    val deeplink: String = ""
) : Parcelable {

    @Parcelize
    data class Credits(
        val actors: List<String> = emptyList(),
        val directors: List<String> = emptyList()
    ) : ActorsAndDirectors, Parcelable {
        override val actorNames: List<String> get() = actors
        override val directorNames: List<String> get() = directors
    }

    @Parcelize
    data class Title(val default: String = "") : Parcelable

    @Parcelize
    data class Image(val imageUrl: String = "", val orientation: String = "") : Parcelable

    @Parcelize
    data class ParentalLevel(val rating: String = "") : Parcelable
}

// First image in landscape orientation, or null when there is none.
fun getFirstHorizontalImage(images: List<SustainableContentModel.Image>) =
    images.firstOrNull { it.orientation.equals("horizontal", ignoreCase = true) }

// First image in portrait orientation, or null when there is none.
fun getFirstVerticalImage(images: List<SustainableContentModel.Image>) =
    images.firstOrNull { it.orientation.equals("vertical", ignoreCase = true) }
