/*
 * Pages through the user's saved list for on-demand content, keeping Movie and Series slots whose
 * rating differs from PARENTAL_RATING_LEVEL and dropping every other slot type. The key is the
 * page number, starting at STARTING_PAGE and growing by one while the response has a next page.
 * The first emitted value of the use case's flow decides the result. Success maps to a Page. A
 * failure branch, an empty flow or a thrown exception maps to an Error. Only a first-page load
 * reports empty or error state to the owner.
 */
package ar.com.midarix.attv.android.myminerva.myList.pagingSource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ar.com.midarix.attv.android.myminerva.section.slots.SlotsAdapter
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.mylist.domain.models.MyListRequest
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListVODUseCase
import kotlinx.coroutines.flow.firstOrNull

class MyListVODPagingSource(
    private val getMyListVODUseCase: GetMyListVODUseCase,
    private val onEmptyState: (show: Boolean) -> Unit,
    private val onErrorState: (show: Boolean) -> Unit
) : PagingSource<Int, ISlot>() {

    /**
     * Picks the page containing the anchor position: a closest page with prevKey 0 gives 1, and a
     * first page with only nextKey 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ISlot>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ISlot> {
        val page = params.key ?: STARTING_PAGE
        val request =
            MyListRequest(page = page, size = PAGE_SIZE, implementations = SlotsAdapter.implementations)
        return try {
            val listMySlot =
                getMyListVODUseCase.invoke(request).subscribeAndroid().firstOrNull()
            // The second lambda of fold handles the failure side. A null result from an empty flow
            // skips fold and reaches the run block.
            listMySlot?.fold({ mySlotList ->
                if (page == STARTING_PAGE) {
                    // Uses the unfiltered slot count, so a first page holding only hidden items
                    // does not count as empty.
                    onEmptyState(mySlotList.slots.isEmpty())
                    onErrorState(false)
                }
                LoadResult.Page(
                    // Only movies and series are kept, and adult-rated ones are hidden
                    data = mySlotList.slots.filter {
                        // The else branch needs a Series, so any slot that is neither type is
                        // removed.
                        if (it is Movie) {
                            it.parentalLevel.rating != PARENTAL_RATING_LEVEL
                        } else it is Series && it.parentalLevel.rating != PARENTAL_RATING_LEVEL
                    },
                    prevKey = if (page == STARTING_PAGE || page <= 0) null else page - 1,
                    nextKey = if (mySlotList.hasNextPage) {
                        page + 1
                    } else null
                )
            }, {
                if (page == STARTING_PAGE) {
                    onErrorState(true)
                }
                LoadResult.Error(Throwable())
            }) ?: run {
                if (page == STARTING_PAGE) {
                    onErrorState(true)
                }
                LoadResult.Error(Throwable())
            }
        } catch (error: Exception) {
            // A null key always means STARTING_PAGE here, so both conditions point to the first
            // page.
            if ((params.key == null) || (page == STARTING_PAGE)) {
                onErrorState(true)
            }
            LoadResult.Error(error)
        }
    }

    companion object {
        const val STARTING_PAGE = 0
        const val PAGE_SIZE = 15
        const val PARENTAL_RATING_LEVEL = "XXX"
    }
}
