/*
 * Lists search categories, and setCategory maps each to its lowercase string; for example,
 * TvProgram gives "tvprogram".
 */
package ar.com.valrorel.core.search.domain.models

sealed class SearchCategory {
    object Movie : SearchCategory()
    object Series : SearchCategory()
    object Event : SearchCategory()
    object TvProgram : SearchCategory()
}

/**
 * This when is exhaustive, so a new category needs a branch here to compile.
 */
fun setCategory(searchCategory: SearchCategory) = when (searchCategory) {
    SearchCategory.Movie -> "movie"
    SearchCategory.Series -> "series"
    SearchCategory.Event -> "event"
    SearchCategory.TvProgram -> "tvprogram"
}
