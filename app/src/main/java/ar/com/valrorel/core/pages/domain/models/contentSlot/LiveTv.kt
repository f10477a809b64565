/*
 * Holds one live TV broadcast as an ISlot item, with start and end times stored as Long values and
 * its channel referenced by the numeric channelId.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

data class LiveTv(
    val id: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    val reducedDescription: String,
    val description: String,
    val channelId: Int,
    val startDateTime: Long,
    val endDateTime: Long,
    val duration: Int,
    val shVerticalImgUrl: String = "",
    val uri:String = ""
) : ISlot
