/*
 * Backs a grid-of-posters screen and picks one of two loading paths from a config feature flag.
 * With the flag on, a Paging 3 pager over GOPPagingSource is published through pagingStateFlow,
 * and its first-page callbacks set the title or raise the empty-or-error flag. With the flag off,
 * the screen fetches one dynamic stripe by URI into regularContentList, or it pages filtered
 * content by hand into filteredContentState. In that manual path, hasNextPage, pageLoadJob and
 * activeAndAppliedFilters decide whether and which page loads next. onUpdateFilters resets that
 * paging state and starts again from page 0, and retryGetGop reruns the initial fetch.
 */
package ar.com.midarix.attv.android.myminerva.gop

import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.ContentLoadingState
import ar.com.midarix.attv.android.myminerva.filters.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.filters.FilterModel
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.useCase.GetLanguageUseCase
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.getListIntOf
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.FiltersContractModelOutput
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.domain.useCases.GetGridOfPostersUseCase

import kotlin.math.ceil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GOPViewModel(
    private val args: GOPFragmentArgs,
    private val contentRepository: ContentRepository,
    private val dynamicStripeRepository: DynamicStripeRepository,
    private val getLanguageUseCase: GetLanguageUseCase,
    private val getGridOfPostersUseCase: GetGridOfPostersUseCase,
    private val parentalControlRepository: ParentalControlRepository
) : ViewModel() {

    /**
     * Pages are appended here as they arrive; nextPage starts at 0 and goes up by one for each
     * successful response.
     */
    private val _filteredContentState = MutableStateFlow(FilteredContentState())
    val filteredContentState: StateFlow<FilteredContentState> = _filteredContentState

    /**
     * Only the stripe URI path writes this list, and an error empties it.
     */
    private val _regularContentList = MutableStateFlow<List<ContentModel>>(listOf())
    val regularContentList: StateFlow<List<ContentModel>> = _regularContentList

    private val _filterState = MutableLiveData<FilterState>()
    val filterState: LiveData<FilterState> = _filterState

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _contentLoadingState = MutableLiveData<ContentLoadingState>()
    val contentLoadingState: LiveData<ContentLoadingState> = _contentLoadingState

    /**
     * Holds the filter definitions from the first response with its contents emptied;
     * onUpdateFilters copies the user's choices into it.
     */
    var filterContentsModel = FilterContentsModel()

    var allFilters = listOf<FilterModel>()

    val parentalControlAccess = parentalControlRepository.parentalControl()

    /**
     * The whole state object is replaced each time the paged path is set up, so collectors get a
     * fresh pager after a retry.
     */
    private val _pagingStateFlow: MutableStateFlow<GOPPagingState> = MutableStateFlow(GOPPagingState())

    val pagingStateFlow: StateFlow<GOPPagingState> get() = _pagingStateFlow

    /**
     * Set to true when the pager's first page is empty or fails; only retryGetGop sets it back to
     * false.
     */
    private val _emptyOrErrorLoadingFirstPageStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val emptyOrErrorLoadingFirstPageStateFlow: StateFlow<Boolean> get() = _emptyOrErrorLoadingFirstPageStateFlow

    /**
     * Becomes false once a page adds no new items or a request fails; after that, only
     * onUpdateFilters allows further loads.
     */
    private var hasNextPage: Boolean = true
    private var pageLoadJob: Job? = null
    /**
     * Seeded from the navigation arguments, then replaced by the user's choices in
     * onUpdateFilters.
     */
    private var activeAndAppliedFilters: List<Int> = getFiltersFromArgs()
    /**
     * Cleared when filters change, so a saved scroll position is not restored onto a different
     * list.
     */
    var gopViewLayoutManagerState: Parcelable? = null

    /**
     * Loading starts as soon as the ViewModel is created; callers do not need to trigger it.
     */
    init {
        viewModelScope.launch {
            fetchContentsFromArgs()
        }
    }

    private fun getFiltersFromArgs(): List<Int> {
        // A null or blank argument gives no filters without parsing.
        return if (args.filters.isNullOrBlank()) emptyList() else getListIntOf(args.filters)
    }

    private suspend fun fetchContentsFromArgs() {
        if (ConfigManager.isFeatureFlagEnabled("SDK_GOP")) {
            args.pageId.let { pageId ->
                val pagingFlow: Flow<PagingData<ISlot>> = when {
                    // Without a page id, the stripe id must parse as an Int: "012" becomes "12",
                    // while "abc" or null sets the error state and returns before pagingStateFlow
                    // is touched.
                    pageId.isNullOrBlank() -> {
                        args.stripeId?.toIntOrNull()?.let { stripeId ->
                            setupGOPPaging(stripeId.toString(), "")
                        } ?: run {
                            _contentLoadingState.value = ContentLoadingState.onError()
                            return
                        }
                    }
                    else -> {
                        // With a page id, the stripe id is passed unparsed, and null becomes an
                        // empty string.
                        setupGOPPaging(args.stripeId ?: "", args.pageId ?: "")
                    }
                }
                // The parental control value is read once, here, and stored with the pager.
                _pagingStateFlow.update {
                    GOPPagingState(pagingFlow, parentalControlAccess = parentalControlRepository.getParentalControlAsync())
                }
            }

        } else {
            if (args.title.isNotBlank()) {
                _title.value = args.title
            }
            if (args.stripeUri.isNullOrBlank()) {
                loadFilteredAndPaginatedContents(isFirstCall = true)
            } else {
                loadContentFromStripeUri(args.stripeUri, args.stripeId)
            }
        }
    }

    /**
     * Loads 15 items per page and prefetches when 3 items remain; cachedIn keeps the loaded pages
     * in viewModelScope so new collectors reuse them.
     */
    private fun setupGOPPaging(stripeId: String, pageId: String): Flow<PagingData<ISlot>> {
        return Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 3,
                initialLoadSize = 15
            )
        ) { GOPPagingSource(stripeId, pageId, getGridOfPostersUseCase, onFirstPageLoad = { title ->
            _title.value = title
            when {
                // A blank title from the source falls back to args.title; only when both are blank
                // is the first page reported as empty or error.
                title.isNotBlank() -> _title.value = title
                args.title.isNotBlank() -> _title.value = args.title
                else -> onFirstPageLoadEmptyOrError()
            }
        }, onFirstPageLoadError = { onFirstPageLoadEmptyOrError() }) }.flow.cachedIn(viewModelScope)
    }

    private fun loadContentFromStripeUri(stripeUri: String, stripeId: String?) {
        _contentLoadingState.value = ContentLoadingState.onLoading()
        viewModelScope.launch {
            // Retries up to 48 times, and a missing stripe id is sent as "0".
            when (val result = dynamicStripeRepository.retry(stripeUri = stripeUri, retryLimit = 48, stripeId = stripeId ?: "0")) {
                is NetResult.Success -> {
                    // A title given in the navigation arguments takes priority over the stripe's
                    // own title.
                    if (args.title.isBlank()) _title.value = result.data.fixedTitle
                    // Stripe content is never filterable: passing false always gives CantFilter.
                    _filterState.value = getFilterState(false, activeAndAppliedFilters)
                    _contentLoadingState.value = ContentLoadingState.onSuccess()
                    _regularContentList.update {
                        result.data.contents
                    }
                }
                is NetResult.Error, is NetResult.ErrorException -> {
                    _contentLoadingState.value = ContentLoadingState.onError()
                    _regularContentList.update {
                        listOf()
                    }
                }
            }
        }
    }

    fun loadFilteredAndPaginatedContents(isFirstCall: Boolean = false) {
        // Returns early once paging has ended, on top of the in-flight check explained below.
        if (!hasNextPage || pageLoadJob?.isActive == true) return
        // nextPage only advances when a response arrives, so calls made while a request is in
        // flight are skipped instead of requesting the same page again.
        val page = filteredContentState.value.nextPage
        // Only page 0 shows the full loading state, so appending later pages does not hide the
        // grid already shown.
        if (page.isFirstPage()) {
            _contentLoadingState.value = ContentLoadingState.onLoading()
        }
        pageLoadJob = viewModelScope.launch {
            when (val result = contentRepository.filter(
                language = getLanguageUseCase(),
                appliedFilterId = activeAndAppliedFilters,
                pageNumber = page,
                subscribedSPs = null
            )) {
                is NetResult.Success -> {
                    handlePaginationSuccess(response = result.data, page = page, isFirstCall = isFirstCall)
                }
                is NetResult.Error, is NetResult.ErrorException -> {
                    handlePaginationError()
                }
            }
        }
    }

    /**
     * Updates shared state on the main thread from pageLoadJob, so the update and the nextPage
     * increment apply to the same page the request asked for.
     */
    private fun handlePaginationSuccess(response: FilterContentsModel, page: Int, isFirstCall: Boolean = false) {
        if (page.isFirstPage()) {
            // isFirstCall is true only for the load started from the arguments, so the filter list
            // is captured once and not overwritten by page 0 after a filter change.
            if (isFirstCall) {
                val ignoredFilters = ConfigManager.getConfig().ignoredFilters
                allFilters = response.filters.filter { filter -> !ignoredFilters.contains(filter.id) }
                filterContentsModel = response.copy(contents = ArrayList())
            }
            // With isAllTitles set, the state is CanFilter with the number of active filters, e.g.
            // 2 chosen filters give CanFilter(2).
            _filterState.value = getFilterState(args.isAllTitles, activeAndAppliedFilters)
        }
        _contentLoadingState.value = ContentLoadingState.onSuccess()
        // Items are compared by equality with everything already shown: if all 15 items on a page
        // are repeats, newContents is empty and hasNextPage becomes false, although nextPage still
        // goes up.
        val newContents = response.contents.filter { content -> !_filteredContentState.value.allContents.contains(content) }
        hasNextPage = newContents.isNotEmpty()
        _filteredContentState.update { state ->
            state.copy(
                allContents = state.allContents + newContents,
                lastPageContents = newContents,
                nextPage = state.nextPage + 1
            )
        }
    }

    /**
     * An error ends paging, and lastPageContents is emptied so nothing is appended for this page.
     */
    private fun handlePaginationError() {
        _contentLoadingState.value = ContentLoadingState.onError()
        hasNextPage = false
        _filteredContentState.update { state ->
            state.copy(lastPageContents = listOf())
        }
    }

    /**
     * The order matters: the new filters are computed first, then the old request is cancelled so
     * its result cannot land in the reset state. cancel() also makes isActive false at once, so
     * the guard in loadFilteredAndPaginatedContents lets the new page 0 load start.
     */
    fun onUpdateFilters(filtersContractModelOutput: FiltersContractModelOutput) {
        filterContentsModel = filterContentsModel.copy(filters = filtersContractModelOutput.filters, appliedFilters = filtersContractModelOutput.appliedFilters)
        activeAndAppliedFilters = filterContentsModel.activeAndAppliedFilters()
        pageLoadJob?.cancel()
        _filteredContentState.update { FilteredContentState() }
        hasNextPage = true
        gopViewLayoutManagerState = null
        loadFilteredAndPaginatedContents()
    }

    private fun getFilterState(isAllTitles: Boolean, filters: List<Int>): FilterState {
        if (isAllTitles) return FilterState.CanFilter(filters.size)
        return FilterState.CantFilter
    }

    fun logStripeItemGOPClickedAnalytics(position: Int) {
        Analytics.logEvent(
            "GridOfPoster",
            Pair("Action", "Select_content"),
            Pair("X", getPositionXContentSelect(position).toString()),
            Pair("Y", getPositionYContentSelect(position).toString()),
            Pair("Stripe_name", args.title),
            Pair("Stripe_type", "Stripe")
        )
    }

    // Grid has three columns: the third column yields 3 instead of 0
    private fun getPositionXContentSelect(position: Int): Int {
        // Positions are zero-based: 0 gives 1, 1 gives 2, 2 gives 3 % 3 = 0 and so 3, and 3 gives
        // 1 again.
        return ((position + 1) % 3).takeIf { it != 0 } ?: 3
    }

    private fun getPositionYContentSelect(position: Int): Int {
        // position / 3 is integer division, so the value is already whole: position 4 gives row 2,
        // position 2 gives row 1.
        return ceil((position / 3).toDouble()).toInt() + 1
    }

    fun onParentalAccessGranted() {
        viewModelScope.launch {
            // Grants temporary parental-control access in the repository.
            parentalControlRepository.changeTemporalAccess(true)
        }
    }

    /**
     * The UI observes this flag to show its empty or error view.
     */
    private fun onFirstPageLoadEmptyOrError() {
        _emptyOrErrorLoadingFirstPageStateFlow.update { true }
    }

    /**
     * The flag is cleared before the fetch reruns, so a new failure can set it to true again.
     */
    fun retryGetGop() {
        _emptyOrErrorLoadingFirstPageStateFlow.update { false }
        viewModelScope.launch {
            fetchContentsFromArgs()
        }
    }

    /**
     * nextPage is zero-based, and the first page is 0.
     */
    data class FilteredContentState(
        val allContents: List<ContentModel> = listOf(),
        val lastPageContents: List<ContentModel> = listOf(),
        val nextPage: Int = 0
    )

    /**
     * CanFilter carries the count of applied filters, and CantFilter carries nothing.
     */
    sealed class FilterState {
        data class CanFilter(val appliedFilters: Int) : FilterState()
        object CantFilter : FilterState()
    }

    private fun Int.isFirstPage() = this == 0
}
