/*
 * Immutable slot model for a series or episode item, exposing slotId through ISlot and a validity
 * check through IValidateSlot. Changing the image yields a new instance instead of mutating this
 * one.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

import ar.com.valrorel.core.content.domain.models.BingeWatching
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * Most fields default to empty text, zero or empty lists, while images has no default and may be
 * null; endCreditsDuration defaults to 11.
 */
data class Series constructor(
    val id: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    val reducedDescription: String,
    val description: String,
    val seriesId: String = "",
    val shVerticalImgUrl: String = "",
    val bookmarkPosition: Int = 0,
    val runtime: Int = 0,
    val uri: String = "",
    val seriesUri: String = "",
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val seriesTitle: String = "",
    val genres: List<String> = listOf(),
    val deeplink: String = "",
    val credits: Credits = Credits(),
    val releasedYear: String = "",
    val distributor: String = "",
    val imageUrlHorizontalForSearch: String,
    override val slotId: String,
    val resourceId: String = "",
    val purchased: Boolean = false,
    val episodeTitle: String = "",
    val endCreditsDuration: Int = 11,
    val images: List<BingeWatching.Image>?,
    val price: Float = 0f,
    val type: String = "",
    val seasonId: String = "",
    val episodeJumpPoints: List<ContentModelLegacy.JumpPoints> = listOf()
) : ISlot, IValidateSlot {

    override fun isValid(): Boolean {
        // Both checks must pass, so an instance built with the default uri is invalid whatever its
        // id.
        return id.isNotEmpty()
                && uri.isNotEmpty()
    }

    fun updateImageURL(url: String): Series {
        // copy keeps every other field, slotId included, and leaves the receiver unchanged.
        return this.copy(imageUrl = url)
    }
}
