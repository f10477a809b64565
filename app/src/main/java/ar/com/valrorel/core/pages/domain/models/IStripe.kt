/*
 * Contract for a stripe in a section, which can produce an updated IStripe from a slots response.
 */
package ar.com.valrorel.core.pages.domain.models

interface IStripe {
    val id: String
    /**
     * Implementations that don't override this get DefaultStyle.MAX_ITEMS_DEFAULT.
     */
    val maxItems: Int get() = DefaultStyle.MAX_ITEMS_DEFAULT
    val sectionId: String
    fun hasSlots(): Boolean
    fun updateWithSlotsResponse(slotsResponse: GetStripeSlotsResponse): IStripe
}
