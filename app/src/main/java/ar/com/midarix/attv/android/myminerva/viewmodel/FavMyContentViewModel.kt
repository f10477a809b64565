/*
 * Loads the user's favorite channels and VOD items in one of two ways, chosen by a feature flag.
 * With the flag on, it builds two paged flows from invalidating paging-source factories and
 * publishes each flow, with a parental-control snapshot, in a state flow. With the flag off, it
 * makes one repository call, filters the results by rating and posts a sealed state to a LiveData.
 * The first call to getAllFavorites triggers the first load through the lazy LiveData.
 * onMyListLastChangeDate reloads when a newer change date arrives, and sendContentToPlay shows a
 * spinner while the play use case runs.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.gop.GOPPagingState
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.myList.pagingSource.MyListChannelPagingSource
import ar.com.midarix.attv.android.myminerva.myList.pagingSource.MyListVODPagingSource
import ar.com.midarix.attv.android.myminerva.repository.FavoritesRepository
import ar.com.midarix.attv.android.myminerva.useCase.SendContentToPlayUseCase
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.FavMyContentData
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListChannelUseCase
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListVODUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * playContentUseCase is not kept as a field here; it is passed only to the parent class.
 */
class FavMyContentViewModel(
    private val favoritesRepository: FavoritesRepository, playContentUseCase: PlayContentUseCase,
    private val getMyListVODUseCase: GetMyListVODUseCase,
    private val getMyListChannelUseCase: GetMyListChannelUseCase,
    private val parentalControlRepository: ParentalControlRepository,
    private val sendContentToPlayUseCase: SendContentToPlayUseCase
) : PlayerNavViewModel(playContentUseCase) {

    /**
     * These stay null until the first paged load. Once one is set, a later loadAllFavorites
     * invalidates it instead of building a new Pager.
     */
    private var pagingSourceChannelFactory: InvalidatingPagingSourceFactory<Int, ISlot>? = null
    private var pagingSourceVODFactory: InvalidatingPagingSourceFactory<Int, ISlot>? = null

    /**
     * Starts as a default GOPPagingState. The first paged load replaces it with the pager flow and
     * the parental control read at that moment.
     */
    private val _channelPagingStateFlow: MutableStateFlow<GOPPagingState> =
        MutableStateFlow(GOPPagingState())
    val channelPagingStateFlow: StateFlow<GOPPagingState>
        get() = _channelPagingStateFlow

    private val _vodPagingStateFlow: MutableStateFlow<GOPPagingState> =
        MutableStateFlow(GOPPagingState())
    val vodPagingStateFlow: StateFlow<GOPPagingState>
        get() = _vodPagingStateFlow

    val parentalControlAccess: Flow<ParentalControl> = parentalControlRepository.parentalControl()

    /**
     * Sets temporal access to true inside viewModelScope, so the change is tied to this
     * ViewModel's lifetime.
     */
    fun onParentalAccessGranted() {
        viewModelScope.launch {
            parentalControlRepository.changeTemporalAccess(true)
        }
    }

    /**
     * Written with value, not postValue, because sendContentToPlay changes it from viewModelScope,
     * which runs on the main dispatcher.
     */
    private val _showSpinner: MutableLiveData<Boolean> = MutableLiveData()
    val showSpinner: LiveData<Boolean>
        get() = _showSpinner

    /**
     * This is only stored here, so a scroll offset kept in it outlives the view that set it.
     */
    var nestedScrollViewPosition: Int = 0

    /**
     * The paging-source callbacks set this and the flows below. A true value stays until a later
     * load reports false.
     */
    private val _errorLoadingChannelStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val errorLoadingChannelStateFlow: StateFlow<Boolean>
        get() = _errorLoadingChannelStateFlow

    private val _errorLoadingVODStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val errorLoadingVODStateFlow: StateFlow<Boolean>
        get() = _errorLoadingVODStateFlow

    private val _emptyChannelStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val emptyChannelStateFlow: StateFlow<Boolean>
        get() = _emptyChannelStateFlow

    private val _emptyVODStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val emptyVODStateFlow: StateFlow<Boolean>
        get() = _emptyVODStateFlow

    /**
     * Set when the ViewModel is built and again after each successful non-paged load or accepted
     * change date. A change date older than this triggers no reload.
     */
    private var localLastMyListChangeDate: Date = Date()

    /**
     * On first access this creates the LiveData and starts loadAllFavorites. The load runs
     * asynchronously, so the initializer returns before any state is posted.
     */
    private val allFavoritesLiveData: MutableLiveData<FavMyContentState> by lazy {
        MutableLiveData<FavMyContentState>().also {
            loadAllFavorites()
        }
    }


    /**
     * Either builds or refreshes the two pagers, or fetches everything in one call, depending on
     * the flag. It can run more than once, through getAllFavorites and through
     * onMyListLastChangeDate.
     */
    private fun loadAllFavorites() {
        if (ConfigManager.isFeatureFlagEnabled("SDK_MY_CONTENTS")) {

            viewModelScope.launch {
                // invalidate() returns Unit, which is non-null, so the run block executes only
                // when no factory exists yet, that is, on the first load.
                pagingSourceChannelFactory?.invalidate()
                    ?: run {
                        val pagingFlow = setupMyListChannelsPaging()
                        var accessRestriction: ParentalControl
                        // Compare-and-set loop: if another writer changed the flow between the
                        // read and the write, it fetches parental control again and retries. The
                        // new state then always holds a snapshot fetched after the last read.
                        do {
                            val currentState = _channelPagingStateFlow.value
                            accessRestriction = parentalControlRepository.getParentalControlAsync()
                        } while (!_channelPagingStateFlow.compareAndSet(
                                currentState,
                                GOPPagingState(pagingFlow, accessRestriction)
                            )
                        )
                    }

                // Runs after the channel block in the same coroutine, so the VOD pager is set up
                // only once the channel state has been written.
                pagingSourceVODFactory?.invalidate()
                    ?: run {
                        val pagingFlow = setupMyListVODPaging()
                        var accessRestriction: ParentalControl
                        do {
                            val currentState = _vodPagingStateFlow.value
                            accessRestriction = parentalControlRepository.getParentalControlAsync()
                        } while (!_vodPagingStateFlow.compareAndSet(
                                currentState,
                                GOPPagingState(pagingFlow, accessRestriction)
                            )
                        )
                    }
            }
        } else {
            // Runs on the IO dispatcher, so every result below is published with postValue.
            viewModelScope.launch(Dispatchers.IO) {
                val result = favoritesRepository.getAllFavorites()
                when (result) {
                    is NetResult.ErrorException -> handleNetworkAvailability()
                    is NetResult.Error -> handleNetworkAvailability()
                    is NetResult.Success -> {
                        // The timestamp moves only on success. Error results leave it unchanged,
                        // so a later change date is still compared against the last good load.
                        localLastMyListChangeDate = Date()
                        // Adult-rated content is left out of both lists
                        val vods = result.data.vod.contents.filter { element ->
                            element.parentalLevel.rating != "XXX"
                        }
                        // Channels and VODs are filtered against different rating sets. For
                        // example, three VODs rated "XXX" and no channels give two empty lists,
                        // and so EmptyFavorites.
                        val channels = result.data.channel.contents.filter { element ->
                            element.parentalLevel.rating !in arrayOf("TVMA", "NC-17")
                        }
                        // The empty state is used only when both filtered lists are empty. One
                        // non-empty list is enough to show favorites.
                        if (vods.isEmpty() && channels.isEmpty()) {
                            allFavoritesLiveData.postValue(FavMyContentState.EmptyFavorites)
                        } else {
                            allFavoritesLiveData.postValue(
                                FavMyContentState.ShowFavorites(
                                    FavMyContentData(
                                        channels,
                                        vods
                                    )
                                )
                            )
                        }
                    }

                    else -> allFavoritesLiveData.postValue(FavMyContentState.EmptyFavorites)
                }
            }
        }
    }

    /**
     * The factory lambda creates a fresh MyListVODPagingSource on each invalidation, and its
     * callbacks feed the VOD empty and error flows. With a page size of 15, the first load fetches
     * 15 items, and the next page is requested when 3 unloaded items remain. cachedIn shares
     * loaded pages across collectors for as long as viewModelScope lives.
     */
    private fun setupMyListVODPaging(): kotlinx.coroutines.flow.Flow<PagingData<ISlot>> {
        val pagingSourceFactory = InvalidatingPagingSourceFactory {
            MyListVODPagingSource(
                getMyListVODUseCase = getMyListVODUseCase,
                onEmptyState = { isEmpty -> _emptyVODStateFlow.update { isEmpty } },
                onErrorState = { isError -> _errorLoadingVODStateFlow.update { isError } }
            )
        }
        this@FavMyContentViewModel.pagingSourceVODFactory =
            pagingSourceFactory as InvalidatingPagingSourceFactory<Int, ISlot>
        return Pager(
            config = PagingConfig(
                pageSize = 15, prefetchDistance = 3, initialLoadSize = 15
            ), pagingSourceFactory = pagingSourceFactory
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Same setup as the VOD pager, but for channels and the channel empty and error flows.
     */
    private fun setupMyListChannelsPaging(): kotlinx.coroutines.flow.Flow<PagingData<ISlot>> {
        val pagingSourceFactory = InvalidatingPagingSourceFactory {
            MyListChannelPagingSource(
                getMyListChannelUseCase = getMyListChannelUseCase,
                onEmptyState = { isEmpty -> _emptyChannelStateFlow.update { isEmpty } },
                onErrorState = { isError -> _errorLoadingChannelStateFlow.update { isError } })
        }
        this@FavMyContentViewModel.pagingSourceChannelFactory =
            pagingSourceFactory as InvalidatingPagingSourceFactory<Int, ISlot>
        return Pager(
            config = PagingConfig(
                pageSize = 15, prefetchDistance = 3, initialLoadSize = 15
            ), pagingSourceFactory = pagingSourceFactory
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Both error variants end here. Without a network the state is NoNetwork; with a network a
     * failed call shows EmptyFavorites.
     */
    private fun handleNetworkAvailability() {
        if (!NetworkConnectivityManager.isNetworkAvailable()) allFavoritesLiveData.postValue(
            FavMyContentState.NoNetwork
        )
        else allFavoritesLiveData.postValue(FavMyContentState.EmptyFavorites)

    }

    /**
     * The spinner turns on synchronously, before the coroutine starts, and turns off only after
     * the use case's invoke returns.
     */
    fun sendContentToPlay(
        context: Context?,
        id: String,
        type: String,
        uri: String = "",
        action: (PlayerPayload) -> Unit = {},
    ) {
        _showSpinner.value = true
        viewModelScope.launch {
            sendContentToPlayUseCase.invoke(
                context, id, type, uri, action
            )
            _showSpinner.value = false
        }
    }

    /**
     * Reading this the first time triggers the lazy initializer and so the first load.
     */
    fun getAllFavorites(): LiveData<FavMyContentState> {
        return allFavoritesLiveData
    }

    /**
     * Reloads only when the incoming date is strictly later than the stored one. For example, a
     * date one minute after the stored one reloads, while an equal date does nothing. The stored
     * date becomes the current time, not the incoming date.
     */
    fun onMyListLastChangeDate(lastChangeDate: Date) {
        if (lastChangeDate.after(localLastMyListChangeDate)) {
            localLastMyListChangeDate = Date()
            loadAllFavorites()
        }
    }

    /**
     * The three shapes the non-paged path can post.
     */
    sealed class FavMyContentState {
        data class ShowFavorites(val data: FavMyContentData) : FavMyContentState()
        object EmptyFavorites : FavMyContentState()
        object NoNetwork : FavMyContentState()
    }

}
