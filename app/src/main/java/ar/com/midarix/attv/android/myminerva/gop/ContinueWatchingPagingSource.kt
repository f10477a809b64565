/*
 * Loads continue-watching slots in pages of PAGE_SIZE, keyed by a zero-based page number, using
 * the first value the use case's stream emits. Only page 0 calls onEmptyList and onErrorPaging, so
 * a failure on a later page leaves the screen's empty and error state as they were. Every failure
 * ends as LoadResult.Error.
 */
package ar.com.midarix.attv.android.myminerva.gop

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ar.com.midarix.attv.android.myminerva.section.slots.SlotsAdapter
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatchingRequest
import ar.com.valrorel.core.bookmarks.domain.useCases.GetContinueWatchingUseCase
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.domain.models.Orientation
import kotlinx.coroutines.flow.firstOrNull

/**
 * The profile's continue-watching contents, page by page; the first page tells the screen whether
 * the list is empty or failed to load.
 */
class ContinueWatchingPagingSource(
    private val getContinueWatchingUseCase: GetContinueWatchingUseCase,
    private val onEmptyList: (isEmpty: Boolean) -> Unit,
    private val onErrorPaging: (isError: Boolean) -> Unit
) : PagingSource<Int, ISlot>() {

    /**
     * With a null key, a refresh always starts again from page 0, not from the position being
     * viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, ISlot>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ISlot> {
        val page = params.key ?: STARTING_PAGE
        return try {
            val request = ContinueWatchingRequest(page, PAGE_SIZE, Orientation.LANDSCAPE, SlotsAdapter.implementations)
            // The first lambda handles a result and the second handles a failure. firstOrNull
            // gives null when the stream completes without a value, which leads to the run branch
            // below.
            getContinueWatchingUseCase(request).subscribeAndroid().firstOrNull()?.fold({ continueWatching ->
                if (page == STARTING_PAGE) {
                    onEmptyList(continueWatching.slots.isEmpty())
                    onErrorPaging(false)
                }
                // For example, page 2 with hasNextPage gives prevKey 1 and nextKey 3. Page 0 has
                // no prevKey, and the last page has no nextKey.
                LoadResult.Page(
                    data = continueWatching.slots,
                    prevKey = if (page == STARTING_PAGE) null else page - 1,
                    nextKey = if (continueWatching.hasNextPage) page + 1 else null
                )
            }, {
                if (page == STARTING_PAGE) onErrorPaging(true)
                LoadResult.Error(Throwable(it.message))
            }) ?: run {
                if (page == STARTING_PAGE) onErrorPaging(true)
                LoadResult.Error(Throwable())
            }
        } catch (error: Exception) {
            if (page == STARTING_PAGE) onErrorPaging(true)
            LoadResult.Error(error)
        }
    }

    companion object {
        const val STARTING_PAGE = 0
        const val PAGE_SIZE = 15
    }
}
