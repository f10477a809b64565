/*
 * Models one live TV programme slot with its airing times and links, plus a validity check.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

/**
 * imageUrlHorizontalForSearch and slotId have no defaults, so every construction must pass them.
 */
data class LiveTv(
    val id: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    val reducedDescription: String,
    val description: String,
    val channelId: String,
    val startDateTime: Long,
    val endDateTime: Long,
    val duration: Int,
    val shVerticalImgUrl: String = "",
    val uri: String = "",
    val genres: List<String> = listOf(),
    val deeplink: String = "",
    val credits: Credits = Credits(),
    val releasedYear: String = "",
    val distributor: String = "",
    val imageUrlHorizontalForSearch: String,
    override val slotId: String
) : ISlot, IValidateSlot {
    override fun isValid(): Boolean {
        // uri defaults to empty, so a slot built without one fails even when it has an id.
        return id.isNotEmpty() && uri.isNotEmpty()
    }
}
