/*
 * Search event that carries a time value, which RefreshPreSearchLiveTVStripes passes to its base.
 */
package ar.com.valrorel.core.search.domain.models

sealed class SearchEvents(val time: Long) {
    class RefreshPreSearchLiveTVStripes(time: Long) : SearchEvents(time)
}
