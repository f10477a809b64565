/*
 * Holds the mutable id, mark and type of a cached bookmark, defaulting to empty and zero.
 */
package ar.com.valrorel.core.bookmarks.data.local

data class BookmarkCache(
    var idCache: String = "",
    var markCache: Int = 0,
    var typeCache: String = "",
)
