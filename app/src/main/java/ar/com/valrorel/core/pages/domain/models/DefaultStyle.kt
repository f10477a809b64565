/*
 * Holds mutable display settings for a stripe; getMaxItems turns the text limit into an Int,
 * defaulting to 20 when it is null or non-numeric.
 */
package ar.com.valrorel.core.pages.domain.models

data class DefaultStyle(
    var effect: Effect = Effect.NONE,
    var maxItems: String = "",
    var onClick: OnClick = OnClick.DIP,
    var showViewMore: String = "",
    var tags: Tags = Tags("", "")
) {
    companion object {
        const val MAX_ITEMS_DEFAULT = 20

        fun getMaxItems(maxItems: String?): Int {
            return maxItems?.toIntOrNull() ?: MAX_ITEMS_DEFAULT
        }
    }
}
