/*
 * Declares a cache for one bookmark's type, id and integer mark. Each value can be read or updated
 * on its own, or all at once as a BookmarkCache read or a BookmarksDataRequest update.
 */
package ar.com.valrorel.core.bookmarks.domain

import ar.com.valrorel.core.bookmarks.data.local.BookmarkCache
import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksDataRequest

interface IBookmarkCacheRepository {
    fun readBookmarkCache(): BookmarkCache
    fun readTypeCache(): String
    fun readIdCache(): String
    fun readMarkCache(): Int
    fun updateTypeCache(typeCache: String)
    fun updateIdCache(idCache: String)
    fun updateMarkCache(markCache: Int)
    fun updateBookmarkCache(bookmark: BookmarksDataRequest)
}
