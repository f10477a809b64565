/*
 * Holds search results as a list of SearchItem, empty by default.
 */
package ar.com.valrorel.core.search.domain.models

data class Search(
    val items: List<SearchItem> = listOf()
)
