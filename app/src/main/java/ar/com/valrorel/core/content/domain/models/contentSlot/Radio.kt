/*
 * Describes a radio slot and checks whether it can be used through isValid.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

data class Radio(
    override val slotId: String,
    val contentId: String,
    val uri: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
) : ISlot, IValidateSlot {

    /**
     * Needs only a non-empty slotId and uri; an empty title, contentId or imageUrl still passes.
     */
    override fun isValid(): Boolean {
        return slotId.isNotEmpty() && uri.isNotEmpty()
    }
}
