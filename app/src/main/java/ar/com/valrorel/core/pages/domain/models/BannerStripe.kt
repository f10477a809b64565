/*
 * Holds a banner stripe that carries an image and a target instead of content slots.
 */
package ar.com.valrorel.core.pages.domain.models

data class BannerStripe(
    override val id: String,
    val name: String,
    val target: BannerTarget,
    val stripeSectionAttributes: StripeSectionAttributes = StripeSectionAttributes(),
    val imgURL: String,
    override val sectionId : String,
) : IStripe {
    /**
     * A slot response leaves a banner unchanged, and hasSlots stays false.
     */
    override fun updateWithSlotsResponse(slotsResponse: GetStripeSlotsResponse): IStripe {
        return this
    }

    override fun hasSlots(): Boolean {
        return false
    }
}
