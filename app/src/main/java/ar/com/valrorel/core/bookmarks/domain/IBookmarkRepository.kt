/*
 * Declares the bookmark data calls. Each call returns a Flow of Either, with the result on the
 * left and an ErrorNetwork on the right.
 */
package ar.com.valrorel.core.bookmarks.domain

import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatching
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import kotlinx.coroutines.flow.Flow

interface IBookmarkRepository {
    /**
     * Success yields a String. The id, type and mark match the values kept by
     * IBookmarkCacheRepository.
     */
    fun setBookmark(id: String, type: String, mark: Int): Flow<Either<String, ErrorNetwork>>

    fun getBookmarksForDelete(): Flow<Either<Bookmarks, ErrorNetwork>>
    fun getContinueWatchingContents(
        page: Int,
        size: Int,
        implementations: Implementations
    ): Flow<Either<ContinueWatching, ErrorNetwork>>

    /**
     * Takes the same page, size and implementations arguments as getContinueWatchingContents and
     * returns the same ContinueWatching type.
     */
    fun getContinueWatchingForImage(
        page: Int,
        size: Int,
        implementations: Implementations
    ): Flow<Either<ContinueWatching, ErrorNetwork>>

}
