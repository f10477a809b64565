/*
 * Backs the bookmark cache repository with one in-memory BookmarkCache. Every read and update goes
 * straight to that instance's fields, so a read returns whatever the last update wrote.
 * Single-field updates and the whole-request update change the same object.
 */
package ar.com.valrorel.core.bookmarks.data

import ar.com.valrorel.core.bookmarks.data.local.BookmarkCache
import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksDataRequest
import ar.com.valrorel.core.bookmarks.domain.IBookmarkCacheRepository

class IBookmarkCacheRepositoryImpl(
    private val bookmarkCache: BookmarkCache
) : IBookmarkCacheRepository {

    override fun readIdCache(): String {
        return bookmarkCache.idCache
    }

    override fun updateIdCache(idCache: String) {
        bookmarkCache.idCache = idCache
    }

    override fun readMarkCache(): Int {
        return bookmarkCache.markCache
    }

    override fun updateMarkCache(markCache: Int) {
        bookmarkCache.markCache = markCache
    }

    override fun readTypeCache(): String {
        return bookmarkCache.typeCache
    }

    override fun updateTypeCache(typeCache: String) {
        bookmarkCache.typeCache = typeCache
    }

    /**
     * Returns the held instance itself, so a caller that changes its fields also changes what
     * later reads return.
     */
    override fun readBookmarkCache(): BookmarkCache {
        return bookmarkCache
    }

    /**
     * Overwrites id, mark and type together from the request. For example, a request with mark 120
     * makes readMarkCache return 120.
     */
    override fun updateBookmarkCache(bookmark: BookmarksDataRequest) {
        with(bookmarkCache) {
            idCache = bookmark.id
            markCache = bookmark.mark
            typeCache = bookmark.type
        }
    }
}
