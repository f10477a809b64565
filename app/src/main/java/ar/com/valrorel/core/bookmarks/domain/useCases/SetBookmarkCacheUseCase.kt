package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksDataRequest
import ar.com.valrorel.core.bookmarks.domain.IBookmarkCacheRepository

/** Keeps the bookmark still to be sent in the cache. */
class SetBookmarkCacheUseCase(private val bookmarkCacheRepository: IBookmarkCacheRepository) {
    operator fun invoke(bookmark: BookmarksDataRequest) = bookmarkCacheRepository.updateBookmarkCache(bookmark)
}
