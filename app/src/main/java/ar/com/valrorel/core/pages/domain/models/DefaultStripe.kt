/*
 * Describes one page stripe as an IStripe, carrying layout, scaling and data-source settings. Its
 * slots start empty and are filled through updateWithSlotsResponse, which returns a copy holding
 * only the validated slots.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot

data class DefaultStripe(
    override val id: String,
    val dataSourceType: String = "",
    val contentType: String = "",
    val defaultStyle: DefaultStyle = DefaultStyle(),
    val progressBar: Boolean = false,
    val orientation: Orientation = Orientation.PORTRAIT,
    val scaling: Scaling = Scaling.MEDIUM,
    val showAll: ShowAll? = null,
    val stripeTitle: Boolean = false,
    val title: String? = "",
    val stripeSectionAttributes: StripeSectionAttributes = StripeSectionAttributes(),
    var slots: List<ISlot> = emptyList(),
    override val sectionId: String,
    val isAdultStripe: Boolean = false
): IStripe {
    override fun hasSlots() = true

    override fun updateWithSlotsResponse(slotsResponse: GetStripeSlotsResponse): IStripe {
        // Keep only slots that can be validated and are valid
        val validSlots = slotsResponse.slots.filter { (it as? IValidateSlot)?.isValid() == true }
        // Slots that do not implement IValidateSlot are dropped too, because the safe cast gives
        // null and null == true is false. copy leaves this instance untouched, so callers must
        // keep the returned stripe.
        return copy(slots = validSlots)
    }

    companion object {
        private const val SMART_HIGHLIGHTS_OTAG = "SMARTHIGHLIGHTS"
        private const val MINERVA_TRENDING_DATA_SOURCE_TYPE = "minerva_trending"
        private const val CONTINUE_WATCHING_DATA_SOURCE_TYPE = "continue_watching"
        private const val FAVORITES_DATA_SOURCE_TYPE = "favorites"
        private const val LIVE_TV_CONTENT_TYPE = "LiveTV"
    }

    /**
     * Parses the style's string limit: "12" gives 12, while "" or "abc" fall back to 20.
     */
    override val maxItems: Int
        get() = DefaultStyle.getMaxItems(defaultStyle.maxItems)

    /**
     * MEDIUM is not matched explicitly, so it reaches the else branch and yields 100.
     */
    fun getScalePercent() = when(scaling) {
        Scaling.SMALL -> 80
        Scaling.LARGE -> 120
        else -> 100
    }

    fun isContinueWatching() = dataSourceType == CONTINUE_WATCHING_DATA_SOURCE_TYPE
    fun isFavorites() = dataSourceType == FAVORITES_DATA_SOURCE_TYPE
    fun isSmartHighlights() = defaultStyle.tags.oTag == SMART_HIGHLIGHTS_OTAG
    /**
     * True only when both the data source and the content type match, whereas isLiveTV checks the
     * content type alone.
     */
    fun isLiveTVMinervaTrending() = dataSourceType == MINERVA_TRENDING_DATA_SOURCE_TYPE && contentType == LIVE_TV_CONTENT_TYPE
    fun isLiveTV() = contentType == LIVE_TV_CONTENT_TYPE
}
