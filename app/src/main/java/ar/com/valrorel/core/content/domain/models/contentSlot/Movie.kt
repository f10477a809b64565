/*
 * Holds one movie's catalog, pricing, parental-rating and playback data as an immutable slot, and
 * reports whether it carries the identifiers needed to be used.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

import ar.com.valrorel.core.content.domain.models.BingeWatching
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * Most display fields default to empty; since uri also defaults to empty, a Movie built without
 * one fails isValid.
 */
data class Movie(
    val id: String,
    val title: String,
    val contentType: String,
    val resourceId: String,
    val runtime: Int,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    val price: Float,
    val reducedDescription: String,
    val description: String,
    val purchased: Boolean,
    val free: Boolean,
    val pack: String,
    val bookmarkPosition: Int,
    val shVerticalImgUrl: String = "",
    val uri : String = "",
    val genres: List<String> = listOf(),
    val deeplink: String = "",
    val credits: Credits = Credits(),
    val releasedYear: String = "",
    val distributor: String = "",
    override val slotId: String,
    val imageUrlHorizontalForSearch: String,
    val images: List<BingeWatching.Image>,
    val endCreditsDuration: Int = 11,
    val movieJumpPoints :List<ContentModelLegacy.JumpPoints> = listOf()
) : ISlot, IValidateSlot {

    override fun isValid(): Boolean {
        // Only emptiness is checked, so a whitespace-only id or uri still counts as valid.
        return id.isNotEmpty() && uri.isNotEmpty()
    }
}
