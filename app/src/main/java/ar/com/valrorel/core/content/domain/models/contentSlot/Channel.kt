/*
 * Channel slot that can be checked for validity; channelNumber stays mutable and defaults to 0.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

data class Channel(
    val id: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    var channelNumber:Int=0,
    override val slotId: String
) : ISlot, IValidateSlot {
    /**
     * Only the id decides validity: an empty id is invalid whatever the other fields hold.
     */
    override fun isValid() = id.isNotEmpty()
}
