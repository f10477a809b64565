/*
 * Holds one movie as an ISlot item, carrying price, purchased and free flags and a bookmark
 * position; shVerticalImgUrl and uri are optional, having defaults.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

data class Movie(
    val id: String,
    val title: String,
    val contentType: String,
    val resourceId: Int,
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
    val uri: String = ""
) : ISlot
