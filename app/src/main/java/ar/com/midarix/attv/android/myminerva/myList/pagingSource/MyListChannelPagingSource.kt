/*
 * Serves the user's saved channels to the paging library one page at a time, keeping only Channel
 * slots whose rating is neither RATING_TVMA nor RATING_NC17. Each load takes the first value the
 * use case emits. A success becomes a Page. A failure, no value or an exception becomes an Error.
 * Only the first page drives the owner's onEmptyState and onErrorState callbacks.
 */
package ar.com.midarix.attv.android.myminerva.myList.pagingSource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ar.com.midarix.attv.android.myminerva.section.slots.SlotsAdapter
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.mylist.domain.models.MyListRequest
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListChannelUseCase
import kotlinx.coroutines.flow.firstOrNull

class MyListChannelPagingSource(
    private val getMyListChannelUseCase: GetMyListChannelUseCase,
    private val onEmptyState: (show: Boolean) -> Unit,
    private val onErrorState: (show: Boolean) -> Unit
) : PagingSource<Int, ISlot>() {

    /**
     * Rebuilds the key of the page around the anchor: with prevKey 2 this gives 3, or with only
     * nextKey 4 it also gives 3. With no anchor it returns null, so the reload starts at
     * STARTING_PAGE.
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
                getMyListChannelUseCase.invoke(request).subscribeAndroid().firstOrNull()
            // If the flow completes without emitting, listMySlot is null and the run block below
            // yields an Error.
            listMySlot?.fold({ mySlotList ->
                if (page == STARTING_PAGE) {
                    // Emptiness is judged on the slots as returned, before the filter below.
                    onEmptyState(mySlotList.slots.isEmpty())
                    onErrorState(false)
                }
                LoadResult.Page(
                    // Only channels are kept, and adult-rated ones are hidden
                    data = mySlotList.slots.filter {
                        it is Channel && it.parentalLevel.rating !in arrayOf(
                            RATING_TVMA,
                            RATING_NC17
                        )
                    },
                    prevKey = if (page == STARTING_PAGE || page <= 0) null else page - 1,
                    nextKey = if (mySlotList.hasNextPage) {
                        page + 1
                    } else null
                )
            }, {
                // Failures after the first page return an Error without touching the shown error
                // state.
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
            if ((params.key == null) || (page == STARTING_PAGE)) {
                onErrorState(true)
            }
            LoadResult.Error(error)
        }
    }

    companion object {
        const val STARTING_PAGE = 0
        const val PAGE_SIZE = 15
        const val RATING_TVMA = "TVMA"
        const val RATING_NC17 = "NC-17"
    }
}
