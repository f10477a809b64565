@file:JvmName("SearchCategoryKt")

package ar.com.valrorel.core.search.domain.models

/**
 * Maps each category to its lowercase key; this when must cover every SearchCategory.
 */
fun setCategory(searchCategory: SearchCategory) = when (searchCategory) {
    SearchCategory.Movie -> "movie"
    SearchCategory.Series -> "series"
    SearchCategory.Event -> "event"
    SearchCategory.TvProgram -> "tvprogram"
}
