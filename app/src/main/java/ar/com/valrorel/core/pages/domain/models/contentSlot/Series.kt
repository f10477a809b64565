/*
 * Describes one content item as an ISlot, with a nested ParentalLevel; only the first seven fields
 * must be supplied.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

data class Series(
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
    val seasonNumber : Int = 0,
    val episodeNumber : Int = 0,
    val seriesTitle : String = "",
) : ISlot
