/*
 * Models a stripe whose slots come from a slots response. updateWithSlotsResponse returns a new
 * copy with the response's refresh time and filtered slots and leaves this instance unchanged, so
 * callers must keep the returned IStripe.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot

data class SuperHeroStripe(
    override val id: String,
    val contentType: String,
    val refreshAt: Long,
    val style: SuperHeroStyle,
    val stripeSectionAttributes: StripeSectionAttributes = StripeSectionAttributes(),
    val slots: List<ISlot>,
    override val sectionId: String,
): IStripe {

    override fun updateWithSlotsResponse(slotsResponse: GetStripeSlotsResponse) : IStripe {
        val refreshAt = slotsResponse.refreshAt
        // Keep only slots that can be validated and are valid
        val newSlots = slotsResponse.slots.filter { (it as? IValidateSlot)?.isValid() == true }
        return copy(
            refreshAt = refreshAt,
            slots = newSlots
        )
    }

    /**
     * Returns true even when filtering has left the slot list empty.
     */
    override fun hasSlots() = true
}
