/*
 * Builds paged continue-watching results by combining, for each repository page, the bookmarked
 * contents with a second bookmark listing that supplies series images. It drops items with no
 * bookmark position, keeps one entry per series id, and gives each series the image of its main
 * series. Instance fields hold state across calls, namely the repository page, the seen series
 * ids, leftover items and whether more pages exist. This state lets one result of params.size be
 * filled from several repository pages, and a request with page 0 resets it. Each result flow is
 * wrapped together with a new main-dispatcher scope.
 */
package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatching
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatchingRequest
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

class GetContinueWatchingUseCase(
    private val iBookmarkRepository: IBookmarkRepository,
    private val contentRepository: IContentRepository
) {
    /**
     * Repository page to read next; it advances independently of params.page.
     */
    private var currentPage = 0
    /**
     * Series ids already emitted, kept across pages so a series appears only once in the whole
     * listing.
     */
    private val seriesIdAlreadyFiltered = mutableSetOf<String>()
    /**
     * Items gathered but not yet emitted; the surplus from one page is carried into the next
     * request.
     */
    private val accumulatedContents = mutableListOf<ISlot>()
    private var hasNextPageRepository = true

    /**
     * Each call creates its own SupervisorJob scope, handed to FlowWrapper with the flow.
     */
    operator fun invoke(params: ContinueWatchingRequest): FlowWrapper<Either<ContinueWatching, ErrorNetwork>> {
        val job = SupervisorJob()
        val scope = CoroutineScope(job + Dispatchers.Main)
        val flow = getContents(params)
        return FlowWrapper(scope, flow)
    }

    private fun getContents(
        params: ContinueWatchingRequest,
    ): Flow<Either<ContinueWatching, ErrorNetwork>> {
        // Must run first, because fetchContents reads the state when the flow is built, not when
        // it is collected.
        updateState(params)
        return fetchContents(params)
    }

    private fun updateState(params: ContinueWatchingRequest) {
        // Only page 0 resets the state; any other page value just continues from the stored state.
        if (params.page == 0) {
            currentPage = 0
            seriesIdAlreadyFiltered.clear()
            accumulatedContents.clear()
            hasNextPageRepository = true
        }
    }

    private fun fetchContents(
        params: ContinueWatchingRequest,
    ): Flow<Either<ContinueWatching, ErrorNetwork>> {
        // Once the repository reports no more pages, the leftovers are returned without any
        // repository call, with hasNextPage false.
        if (!hasNextPageRepository) {
            return flow { emit(Either.success(ContinueWatching(accumulatedContents.toList(), false))) }
        }

        val flowNonThumbnails = iBookmarkRepository.getContinueWatchingContents(
            page = currentPage,
            size = params.size,
            implementations = params.implementations
        )

        val flowThumbnails = iBookmarkRepository.getContinueWatchingForImage(
            page = currentPage,
            size = params.size,
            implementations = params.implementations
        )

        // Emits a pair once both sources have emitted, and again on each later emission of either.
        return combine(flowNonThumbnails, flowThumbnails) { itemsNonThumb, itemsWithThumb ->
            itemsNonThumb to itemsWithThumb
        }.transform { (itemsNonThumb, itemsWithThumb) ->
            when (itemsNonThumb) {
                is Either.Fail -> emit(itemsNonThumb)
                is Either.Success -> {
                    hasNextPageRepository = itemsNonThumb.value.hasNextPage
                    val noBookmarkFilter = filterContentsWithoutBookmark(itemsNonThumb.value.slots)
                    val episodesFilter = groupEpisodesFromSlotSeries(noBookmarkFilter)

                    // A failed image listing is tolerated, so series then fall back to
                    // getSeriesImage.
                    val itemsWithThumbContent = when(itemsWithThumb){
                        is Either.Fail -> emptyList()
                        is Either.Success -> itemsWithThumb.value.slots
                    }

                    val finalItems = mutableListOf<ISlot>()
                    val series = itemsWithThumbContent.filterIsInstance<Series>()

                    // Series take the image of their main series, fetched separately when missing
                    episodesFilter.forEach { item ->
                        when (item) {
                            is Movie -> finalItems.add(item)
                            is Series -> {
                                val mainSeries = series.find { seriesItem->
                                    seriesItem.id == item.seriesId
                                }
                                // Each series without a match triggers a separate content lookup,
                                // and the image becomes an empty string if none is found.
                                val imageUrlSeries = mainSeries?.imageUrl ?: getSeriesImage(item.seriesUri, params.implementations)
                                finalItems.add(item.updateImageURL(imageUrlSeries))
                            }
                        }
                    }

                    // Emit a full page when enough items were gathered, otherwise keep fetching further pages
                    accumulatedContents.addAll(finalItems)
                    // With size 10 and 14 accumulated items, the first 10 are emitted, 4 stay for
                    // the next request, and hasNextPage is true because leftovers remain.
                    if (accumulatedContents.size >= params.size) {
                        // Overwrites slots on the repository's own result object rather than
                        // building a new one.
                        itemsNonThumb.value.slots = accumulatedContents.take(params.size)
                        accumulatedContents.subList(0, params.size).clear()
                        itemsNonThumb.value.hasNextPage =
                            accumulatedContents.isNotEmpty() || itemsNonThumb.value.hasNextPage
                        currentPage++
                        emit(Either.success(itemsNonThumb.value))
                    } else if (itemsNonThumb.value.hasNextPage) {
                        // The page did not yield enough items, so the next repository page is
                        // fetched recursively and its result is emitted instead.
                        currentPage++
                        emitAll(fetchContents(params))
                    } else {
                        // This is the last partial page, and the leftovers are cleared only after
                        // they are emitted.
                        itemsNonThumb.value.slots = accumulatedContents.toList()
                        emit(Either.success(itemsNonThumb.value))
                        accumulatedContents.clear()
                    }
                }
            }
        }
    }

    /**
     * Keeps only movies and series with a non-zero bookmark position; any other slot type is
     * dropped.
     */
    private fun filterContentsWithoutBookmark(contents: List<ISlot>): List<ISlot> {
        return contents.filter { slot ->
            when (slot) {
                is Movie -> slot.bookmarkPosition != 0
                is Series -> slot.bookmarkPosition != 0
                else -> false
            }
        }
    }

    private fun groupEpisodesFromSlotSeries(slotList: List<ISlot>): List<ISlot> {
        val filteredList = mutableListOf<ISlot>()

        for (slot in slotList) {
            when (slot) {
                is Series -> {
                    if (!seriesIdAlreadyFiltered.contains(slot.seriesId)) {
                        seriesIdAlreadyFiltered.add(slot.seriesId)
                        filteredList.add(slot)
                    }
                }

                is Movie -> {
                    filteredList.add(slot)
                }
            }
        }

        return filteredList
    }

    /**
     * Reads only the first emission, and returns an empty string on failure, on no emission, or
     * when the result is not a Series.
     */
    private suspend fun getSeriesImage(seriesUri: String, implementations: Implementations): String {
        val itemSeriesRequest = contentRepository.getISlot(seriesUri, implementations)
        return when (val result = itemSeriesRequest.firstOrNull()) {
            is Either.Fail -> ""
            is Either.Success -> {
                return (result.value as? Series)?.imageUrl ?: ""
            }

            null -> ""
        }
    }
}
