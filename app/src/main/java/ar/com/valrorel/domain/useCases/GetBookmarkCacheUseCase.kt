/*
 * Returns the bookmark cache straight from the repository on every call, adding no logic of its
 * own.
 */
package ar.com.valrorel.domain.useCases

import ar.com.valrorel.core.bookmarks.data.local.BookmarkCache
import ar.com.valrorel.core.bookmarks.domain.IBookmarkCacheRepository

class GetBookmarkCacheUseCase(private val bookmarkCacheRepository: IBookmarkCacheRepository) {
  operator fun invoke(): BookmarkCache {
    return bookmarkCacheRepository.readBookmarkCache()
  }
}
