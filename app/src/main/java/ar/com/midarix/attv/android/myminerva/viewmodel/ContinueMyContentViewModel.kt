/*
 * Loads a user's continue-watching list in one of two ways. The first is a one-shot repository
 * fetch, filtered and published as ContinueMyContentState LiveData. The second is a Paging flow
 * whose source factory is built once and then only invalidated to reload. Deleting an entry shows
 * the spinner, calls the repository, then refreshes through whichever path the SDK_MY_CONTENTS
 * flag selects and posts a DeleteCWState for the snackbar. Empty and error flags for the paged
 * list come from callbacks of each paging source, and parental-control state is passed through
 * from its repository.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.gop.ContinueWatchingPagingSource
import ar.com.midarix.attv.android.myminerva.gop.GOPPagingState
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.pages.DeleteCWState
import ar.com.midarix.attv.android.myminerva.repository.ContentWatchingRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.valrorel.core.bookmarks.domain.useCases.GetContinueWatchingUseCase
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContinueMyContentViewModel(
        private val contentWatchingRepository: ContentWatchingRepository,
        private val continueWatchingChangesDataSource: ContinueWatchingChangesDataSource,
        private val getContinueWatchingUseCase: GetContinueWatchingUseCase,
        private val parentalControlRepository: ParentalControlRepository
) : ViewModel() {

    companion object {
        /**
         * Minimum bookmarkPosition an entry needs to survive the legacy filter, unless it is a
         * "vod_series".
         */
        private const val SIXTY_SECONDS = 60
    }

    /**
     * Null until the first getContinueWatchingContentsSDK call. After that, calls invalidate this
     * factory instead of building a new Pager, so the flow already held in _pagingStateFlow
     * reloads in place.
     */
    private var pagingSourceFactory: InvalidatingPagingSourceFactory<Int, ISlot>? = null

    /**
     * Set true by deleteContentWatching before its request. It is cleared on delete failure, after
     * refreshCW, and in the finally block of getContinueMyContentState.
     */
    val showSpinner: MutableLiveData<Boolean> = MutableLiveData()
    val showSnackBarDelete: LiveData<DeleteCWState>
        get() = _showSnackBarDelete
    private val _showSnackBarDelete: MutableLiveData<DeleteCWState> = MutableLiveData()
    val parentalControlAccess = parentalControlRepository.parentalControl()

    val pagingStateFlow: StateFlow<GOPPagingState>
        get() = _pagingStateFlow
    private val _pagingStateFlow: MutableStateFlow<GOPPagingState> = MutableStateFlow(GOPPagingState())

    val errorLoadingFirstPageStateFlow: StateFlow<Boolean>
        get() = _errorLoadingFirstPageStateFlow
    private val _errorLoadingFirstPageStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val emptyFirstPageStateFlow: StateFlow<Boolean>
        get() = _emptyFirstPageStateFlow
    private val _emptyFirstPageStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Grants temporary parental access through the repository; the change runs in viewModelScope,
     * so it is not done when this returns.
     */
    fun onParentalAccessGranted() {
        viewModelScope.launch {
            parentalControlRepository.changeTemporalAccess(true)
        }
    }

    /**
     * The outcomes of the legacy fetch: a filtered list, an empty list, a failure while the
     * network is up, and a failure with no network.
     */
    sealed class ContinueMyContentState {
        object EmptyContinueWatching : ContinueMyContentState()
        object ErrorAccessingContinueWatching : ContinueMyContentState()
        data class ShowContinueWatching(val data: List<ContentModel>) : ContinueMyContentState()
        object NoNetwork : ContinueMyContentState()
    }

    private val continueMyContentStateLiveData: MutableLiveData<ContinueMyContentState> = MutableLiveData()

    /**
     * Returns the same LiveData at once; the result is posted later. Every call starts a new
     * fetch, and both NetResult errors and thrown exceptions end in handleNetworkAvailability.
     */
    fun getContinueMyContentState(): LiveData<ContinueMyContentState> {
        viewModelScope.launch {
            try {
                when (val result = contentWatchingRepository.getContentWatching()) {
                    is NetResult.Error,
                    is NetResult.ErrorException -> {
                        handleNetworkAvailability()
                    }
                    is NetResult.Success -> {
                        val list = result.data
                        // For example, an entry at position 30 of type "vod" is dropped, while one
                        // at 30 of type "vod_series" or at 60 of any type is kept.
                        val filterList = filterLessThan60SecondsAndNotVodSeries(list)

                        updateContentState(filterList)
                    }
                }
            } catch (e: Exception) {
                handleNetworkAvailability()
            } finally {
                // Runs on success, error and exception alike, so the spinner shown by a delete is
                // always hidden once the reload ends.
                showSpinner.value = false
            }
        }
        return continueMyContentStateLiveData
    }

    fun getContinueWatchingContentsSDK() {
        viewModelScope.launch {
            // A repeat call stops here after invalidating. The paging source is rebuilt, but the
            // parentalControl stored in the state is not read again.
            pagingSourceFactory?.let { pagingSourceFactory ->
                pagingSourceFactory.invalidate()
                return@launch
            }
            val flow = setupContinueWatchingPaging()
            // The parental-control value is read once, when the flow is first published alongside
            // it.
            _pagingStateFlow.update {
                GOPPagingState(
                    pagingDataFlow = flow,
                    parentalControl = parentalControlRepository.getParentalControlAsync(),
                )
            }
        }
    }

    private fun updateContentState(list: List<ContentModel>) {
        if (list.isNotEmpty()) {
            continueMyContentStateLiveData.postValue(ContinueMyContentState.ShowContinueWatching(list))
        } else {
            // Only post new empty state if current state is not empty
            if (continueMyContentStateLiveData.value != ContinueMyContentState.EmptyContinueWatching) {
                continueMyContentStateLiveData.postValue(ContinueMyContentState.EmptyContinueWatching)
            }
        }
    }

    /**
     * NoNetwork is posted only when the connectivity manager reports no network; any other failure
     * becomes ErrorAccessingContinueWatching.
     */
    private fun handleNetworkAvailability() {
        if (!NetworkConnectivityManager.isNetworkAvailable()) {
            continueMyContentStateLiveData.postValue(ContinueMyContentState.NoNetwork)
        } else {
            continueMyContentStateLiveData.postValue(ContinueMyContentState.ErrorAccessingContinueWatching)
        }
    }

    private fun setupContinueWatchingPaging(): Flow<PagingData<ISlot>> {
        // Each invalidation makes this lambda build a fresh ContinueWatchingPagingSource. Its
        // callbacks overwrite the two StateFlows, so they reflect the latest load.
        pagingSourceFactory = InvalidatingPagingSourceFactory {
            ContinueWatchingPagingSource(
                getContinueWatchingUseCase = getContinueWatchingUseCase,
                onEmptyList = { isEmpty ->
                    _emptyFirstPageStateFlow.update { isEmpty }
                },
                onErrorPaging = { isError ->
                    _errorLoadingFirstPageStateFlow.update { isError }
                }
            )
        }
        // Loads 15 items first and 15 per page after that, and asks for the next page when the
        // user is within 3 items of the end. cachedIn keeps loaded pages for the ViewModel's
        // lifetime, and the factory is non-null because it was assigned just above.
        return Pager(
            config = PagingConfig(pageSize = 15, prefetchDistance = 3, initialLoadSize = 15),
            pagingSourceFactory = pagingSourceFactory!!
        ).flow.cachedIn(viewModelScope)
    }

    private fun filterLessThan60SecondsAndNotVodSeries(list: List<ContentModel>): List<ContentModel> {
        return list.filter { it.bookmarkPosition >= SIXTY_SECONDS || it.type == "vod_series" }
    }

    /**
     * The spinner is set synchronously, before the delete request is launched.
     */
    fun deleteContentWatching(contentId: String, type: String, seriesId: String) {
        showSpinner.value = true
        viewModelScope.launch {
            // The else branch handles any other NetResult subtype the same way as an error.
            when (contentWatchingRepository.deleteContentWatching(contentId, type, seriesId)) {
                is NetResult.Success -> refreshCW()
                is NetResult.Error,
                is NetResult.ErrorException -> {
                    showSpinner.value = false
                    _showSnackBarDelete.postValue(DeleteCWState.onErrorTryingDeleteContent())
                }
                else -> {
                    showSpinner.value = false
                    _showSnackBarDelete.postValue(DeleteCWState.onErrorTryingDeleteContent())
                }
            }
        }
    }

    /**
     * In the SDK path the reload is itself launched, so the success state is posted without
     * waiting for it. The legacy path waits 2000 ms, then refetches into the LiveData that
     * observers already hold and ignores its return value.
     */
    private fun refreshCW() {
        viewModelScope.launch {
            if (ConfigManager.isFeatureFlagEnabled("SDK_MY_CONTENTS")) {
                getContinueWatchingContentsSDK()
            } else {
                delay(2000)
                getContinueMyContentState()
            }
            showSpinner.value = false
            _showSnackBarDelete.postValue(DeleteCWState.onDeleteContentSuccessfully())
        }
    }

    /**
     * Tells the changes data source that content was removed, then posts a reset state that
     * replaces the last delete outcome.
     */
    fun onDeleteCWReset() {
        viewModelScope.launch {
            continueWatchingChangesDataSource.onContentRemovedFromContinueWatching()
            _showSnackBarDelete.postValue(DeleteCWState.onDeleteCWStateReset())
        }
    }
}
