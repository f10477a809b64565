/*
 * Drives an electronic program guide screen: it loads the channel list and favorites in parallel,
 * drops ignored channels, fetches programs for a window around the current time, and publishes
 * everything as one EPGUiState through LiveData. Scroll and filter callbacks then request further
 * time windows only for channels that lack them, and each merge adds filler entries so every
 * channel's list covers all time. loadEPGUiState has to run first, because the scroll and filter
 * paths read their channels from the state it posts. channelsBeingLoaded and the program lists are
 * shared by all of these paths. Channel clicks start a mini player at most once until
 * onPlayerStarted is called.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.OnContentFetchedListener
import ar.com.midarix.attv.android.myminerva.core.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.extensions.runOnDebugMode
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.LoadingRange
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import ar.com.midarix.attv.android.myminerva.models.epg.TimeRanges
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.utils.Callback
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.SingleLiveEvent
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Calendar
import kotlin.math.min

class EPGViewModel : ViewModel {

    /**
     * A null channels list means the guide has not been loaded yet, and loadEPGUiState relies on
     * this to decide whether to fetch again.
     */
    data class EPGUiState(
        val isLoading: Boolean,
        val isError: Boolean,
        val isNoNetwork: Boolean,
        val channels: MutableList<ContentChannel>? = null,
        val favorites: MutableList<ContentModel>? = null
    )

    internal val parentalControlRepository: ParentalControlRepository
    private val contentRepository: ContentRepository
    private val dispatcherProvider: CoroutinesDispatcherProvider
    internal val getCDPKeyUseCase: GetCDPKeyUseCase

    /**
     * Set when a click starts the mini player and cleared by onPlayerStarted, so a second click
     * does not start another player in the meantime.
     */
    internal var playerInit = false
    /**
     * The visible window from the last call to getChannelsToLoad, used to skip repeated requests
     * for an unchanged window.
     */
    private var prevFirstVisibleIdx = 0
    private var prevLastVisibleIdx = 0

    /**
     * Maps each channel id to every range already requested for it; entries are appended and none
     * are removed here.
     */
    private val channelsBeingLoaded = HashMap<String, MutableList<LoadingRange>>()

    /**
     * The full channel list after filterChannels, kept as the source from which
     * onChannelsFilterApplied builds each filtered list.
     */
    private var allChannels: List<ContentChannel> = listOf()

    private var epgFilter: RemoteConfigModel.Config.EpgFilters.Filter = ConfigManager.config.epgFilters.currentFilter

    private val _parental = MutableLiveData<ParentalControl>()
    val parental: LiveData<ParentalControl> = _parental

    /**
     * This relies on epgFilter being declared above it, since property initializers run in
     * declaration order.
     */
    private val _channelsPickerLabel = MutableLiveData<String>(epgFilter.label)
    val channelsPickerLabel: LiveData<String> = _channelsPickerLabel

    val timeRanges = TimeRanges()

    private val _datePickerLabel = MutableLiveData<Pair<String, Int>>()
    val datePickerLabel: LiveData<Pair<String, Int>> = _datePickerLabel

    private val _showFavoritesChannelsEmpty = MutableLiveData<Boolean>()
    val showFavoritesChannelsEmpty: LiveData<Boolean> = _showFavoritesChannelsEmpty

    internal val _channelClickedLogicEvents =
        SingleLiveEvent<ChannelClickedLogicEvents>()
    val channelClickedLogicEvents: LiveData<ChannelClickedLogicEvents> =
        _channelClickedLogicEvents

    /**
     * Serializes merges of fetched programs, so two responses never change the same channels'
     * program lists at once.
     */
    private val programsMutex = Mutex()

    constructor(
        parentalControlRepository: ParentalControlRepository,
        contentRepository: ContentRepository,
        dispatcherProvider: CoroutinesDispatcherProvider,
        getCDPKeyUseCase: GetCDPKeyUseCase
    ) {
        this.parentalControlRepository = parentalControlRepository
        this.contentRepository = contentRepository
        this.dispatcherProvider = dispatcherProvider
        this.getCDPKeyUseCase = getCDPKeyUseCase
    }

    private fun getInitialRange(): LoadingRange {
        val calendar = Calendar.getInstance()
        // Calendar is lenient by default, so an hour below zero rolls back into the previous day;
        // for example, at 02:10 the start becomes 22:10 of the day before.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - HORIZONTAL_LOAD_HOURS)
        val from = calendar.time.time

        // the same calendar is moved forward, so the range ends HORIZONTAL_LOAD_HOURS after now
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + (HORIZONTAL_LOAD_HOURS * 2))
        val to = calendar.time.time

        return LoadingRange(from, to)
    }

    fun onPlayerStarted() {
        playerInit = false
    }

    fun getParentalControl() {
        viewModelScope.launch(dispatcherProvider.io) {
            _parental.postValue(parentalControlRepository.getParentalControlAsync())
        }
    }

    fun update(parentalControl: ParentalControl) {
        viewModelScope.launch(dispatcherProvider.io) {
            parentalControlRepository.update(parentalControl)
        }
    }

    /**
     * Call on the main thread, because the loading state is set with value rather than posted.
     */
    fun loadEPGUiState() {
        // The network check comes before the already-loaded check, so losing the network posts a
        // state without channels, and the next call will reload.
        if (!NetworkConnectivityManager.isNetworkAvailable()) {
            _epgUiStateLiveData.postValue(EPGUiState(false, false, true))
            return
        }

        if (_epgUiStateLiveData.value?.channels != null) {
            //ya se cargó y no hay motivo para volver a pedirlo.
            return
        }

        _epgUiStateLiveData.value = EPGUiState(
            isLoading = true,
            isError = false,
            isNoNetwork = false
        )

        // Both requests start here and run concurrently on the io dispatcher; the launch below
        // only awaits them.
        val loadChannelsResult = viewModelScope.async(dispatcherProvider.io) { contentRepository.getChannels() }
        val loadFavoritesResult = viewModelScope.async(dispatcherProvider.io) { contentRepository.getFavs() }

        viewModelScope.launch {
            val channelsResult = loadChannelsResult.await()
            val favoritesResult = loadFavoritesResult.await()

            // A failed favorites request does not fail the screen; it leaves favorites null.
            val favorites =
                if (favoritesResult is NetResult.Success) favoritesResult.data.contents?.toMutableList() else null

            // An empty channel list is treated the same as a failed request.
            if (channelsResult is NetResult.Success && channelsResult.data.isNotEmpty()) {
                allChannels = filterChannels(channelsResult.data.toMutableList())

                val initialRange = getInitialRange()
                // A copy is used, so the channel list in the state and allChannels are separate
                // lists, although they hold the same channel objects.
                val channels = allChannels.toMutableList()

                val programsResult = loadInitialPrograms(initialRange, channels)
                if (programsResult is NetResult.Success) {
                    _epgUiStateLiveData.postValue(
                        EPGUiState(
                            false,
                            false,
                            false,
                            setupProgramsAndChannels(
                                channels,
                                channels.map { it.id },
                                programsResult.data,
                                initialRange
                            ),
                            favorites
                        )
                    )
                } else {
                    _epgUiStateLiveData.postValue(EPGUiState(false, true, false, null, favorites))
                }
            } else {
                _epgUiStateLiveData.postValue(EPGUiState(false, true, false, null, favorites))
            }
        }
    }

    /**
     * Merges one bulk response into the matching channels and returns the same list, which it
     * mutates. The i-th response list goes to the i-th channel of channels whose id is in
     * loadedChannels, in the order of channels, so the response must come back in that order.
     */
    private fun setupProgramsAndChannels(
        channels: MutableList<ContentChannel>,
        loadedChannels: List<String>,
        programsList: List<IndexedSet<ProgramData>>,
        rangeToLoad: LoadingRange
    ): MutableList<ContentChannel> {
        val loadedChannelIndexes = mutableListOf<Int>()

        channels.forEachIndexed { index, contentChannel ->
            loadedChannels.forEach {
                if (contentChannel.id == it) {
                    loadedChannelIndexes.add(index)
                }
            }
        }

        var responseIndex = 0

        loadedChannelIndexes.forEach {
            val programList = channels[it].programsList
            programList.addAll(programsList[responseIndex]) //Añado los elementos traidos vía red

            val list = programList.getList()
            if (list.size > 1) //si cargó más de 1 elemento
                list.sortBy { program -> program.startTime } //ordenarlos

            // Builds the filler shape. For example, programs at 10:00-11:00 and 11:30-12:00
            // become: a filler ending at 10:00, the two programs, and a filler from 12:00 to
            // Long.MAX_VALUE. fillEmptyGaps then adds the 11:00-11:30 filler between the programs.
            if (programList.isEmpty()) { //si el rango pedido no tiene ningún elemento

                //agrego un filler que termine en Long máximo
                val filler = ProgramData(
                    endTime = Long.MAX_VALUE
                )
                programList.add(0, filler)
            } else if (!programList.first().isFiller()) {
                //agrego un filler al comienzo si el primero no es filler
                val filler = ProgramData(
                    endTime = programList.first().startTime
                )
                programList.add(0, filler)
            }
            //agrego un filler al final si el último no es filler
            if (!programList.last().isFiller())
                programList.add(
                    ProgramData(
                        startTime = programList[programList.lastIndex].endTime,
                        endTime = Long.MAX_VALUE
                    )
                )
            // This runs after the leading and trailing fillers are in place, because fillEmptyGaps
            // skips the first and last entries.
            fillEmptyGaps(programList, rangeToLoad)
            responseIndex++
        }
        return channels
    }

    /**
     * Rebuilds the fillers between real programs after a merge. Fillers from an earlier pass are
     * cleared first, so gaps are computed again over the merged list.
     */
    private fun fillEmptyGaps(programList: IndexedSet<ProgramData>, rangeToLoad: LoadingRange) {

        clearEmptyGaps(programList)

        val gaps = mutableListOf<Int>()
        // The loop checks the pairs from index 1 up to size-2, which skips the leading and
        // trailing fillers. With [filler, A, B, filler], only the pair (A, B) is checked.
        for (i in 1 until programList.size - 2)
            if (programList[i + 1].startTime - programList[i].endTime > 0) //está libre
                gaps.add(i)

        // Inserting from the highest index down keeps the lower gap indexes valid while the list
        // grows.
        gaps.asReversed().forEach {
            programList.add(
                it + 1,
                ProgramData(
                    startTime = programList[it].endTime,
                    endTime = programList[it + 1].startTime,
                    isFillerInLoadedRange = LoadingRange(
                        programList[it].endTime,
                        programList[it + 1].startTime
                    ).containedIn(
                        rangeToLoad
                    )
                )
            )
        }
    }

    private fun clearEmptyGaps(programList: IndexedSet<ProgramData>) {
        // drops the fillers between programs, keeping the leading and trailing ones (by identity:
        // the trailing filler ends at Long.MAX_VALUE, and such a program is not equal to itself)
        programList.removeAll {
            it.isFiller() && it !== programList.first() && it !== programList.last()
        }
    }

    /**
     * Ignored ids are configured as integers, so each channel id is parsed with toInt, which
     * throws NumberFormatException for a non-numeric id.
     */
    private fun filterChannels(channels: MutableList<ContentChannel>): MutableList<ContentChannel> {
        val ignored = ConfigManager.config.epgFilters.ignoredChannelsId.toMutableList()
        runOnDebugMode { Log.d("EPGViewModel", "Ignored channels: $ignored") }
        return channels.filter { !ignored.contains(it.id.toInt()) }.toMutableList()
    }

    /**
     * Fetches programs for the given channel ids and range, then merges them into the state. When
     * filterChannels is true, the merge goes into filteredChannels and that list replaces the
     * channels shown.
     */
    private fun getProgramsWithinRange(
        rangeToLoad: LoadingRange,
        channels: List<String>,
        filterChannels: Boolean,
        filteredChannels: MutableList<ContentChannel>? = null
    ) {

        // The state is captured before the request, so both the error states and the merge use
        // this snapshot's channels and favorites.
        val uiState = _epgUiStateLiveData.value ?: return

        viewModelScope.launch(dispatcherProvider.io) {

            val response: NetResult<List<IndexedSet<ProgramData>>> =
                contentRepository.getBulkChannelContent(rangeToLoad, channels)

            when (response) {
                is NetResult.Success<List<IndexedSet<ProgramData>>> -> {
                    programsMutex.withLock {
                        // The merge runs on main while the mutex is held, so any later response
                        // waits until this one has been applied.
                        withContext(dispatcherProvider.main) {
                        updateProgramsInUIState(
                            uiState = uiState,
                            loadedChannels = channels,
                            programsList = response.data,
                            filterChannels = filterChannels,
                            filteredChannels = filteredChannels,
                            rangeToLoad = rangeToLoad
                        )
                        }
                    }
                }
                is NetResult.Error -> {
                    _epgUiStateLiveData.postValue(
                        EPGUiState(
                            false,
                            true,
                            false,
                            uiState.channels,
                            uiState.favorites
                        )
                    )
                }
                is NetResult.ErrorException -> {
                    _epgUiStateLiveData.postValue(
                        EPGUiState(
                            false,
                            true,
                            false,
                            uiState.channels,
                            uiState.favorites
                        )
                    )
                }
            }
        }
    }

    /**
     * A null channel list, either because no filtered list was passed or because the snapshot had
     * no channels, is reported as an error and the old channels are kept.
     */
    private fun updateProgramsInUIState(
        uiState: EPGUiState,
        loadedChannels: List<String>,
        programsList: List<IndexedSet<ProgramData>>,
        filterChannels: Boolean,
        filteredChannels: MutableList<ContentChannel>?,
        rangeToLoad: LoadingRange
    ) {
        val channels = if (filterChannels) filteredChannels else uiState.channels
        if (channels != null) {
            val channelsWithPrograms = setupProgramsAndChannels(
                channels,
                loadedChannels,
                programsList,
                rangeToLoad
            )

            _epgUiStateLiveData.postValue(
                EPGUiState(
                    false,
                    false,
                    false,
                    channelsWithPrograms.toMutableList(),
                    uiState.favorites
                )
            )
        } else {
            _epgUiStateLiveData.postValue(
                EPGUiState(
                    false,
                    true,
                    false,
                    uiState.channels,
                    uiState.favorites
                )
            )
        }
    }

    /**
     * Marks the range as being loaded for every channel before the single bulk request, so scroll
     * loads started meanwhile do not ask for the same window.
     */
    internal suspend fun loadInitialPrograms(
        rangeToLoad: LoadingRange,
        channels: MutableList<ContentChannel>
    ): NetResult<List<IndexedSet<ProgramData>>> {

        channels.forEach {
            addRangeBeingLoadedForChannel(it, rangeToLoad)
        }

        val channelsId = channels.map {
            it.id
        }

        return contentRepository.getBulkChannelContent(rangeToLoad, channelsId)
    }

    fun loadProgramsHorizontally(
        time: Long,
        firstVisibleIdx: Int,
        scrollDirection: HorizontalScrollDirection,
        initialTime: Long
    ) {
        // The first range of the pair is the smaller threshold window, used to decide whether
        // anything is missing. The second is the window actually requested. With no direction,
        // both use the threshold size.
        val rangeToLoad = when (scrollDirection) {
            HorizontalScrollDirection.RightDirection -> Pair(
                LoadingRange(
                    time,
                    HORIZONTAL_THRESHOLD_HOURS,
                    LoadingRange.Direction.Right
                ),
                LoadingRange(
                    time,
                    HORIZONTAL_LOAD_HOURS,
                    LoadingRange.Direction.Right
                )
            )
            HorizontalScrollDirection.NoneDirection -> Pair(
                LoadingRange(
                    time,
                    HORIZONTAL_THRESHOLD_HOURS
                ),
                LoadingRange(
                    time,
                    HORIZONTAL_THRESHOLD_HOURS
                )
            )
            HorizontalScrollDirection.LeftDirection -> Pair(
                LoadingRange(
                    time,
                    HORIZONTAL_THRESHOLD_HOURS,
                    LoadingRange.Direction.Left
                ),
                LoadingRange(
                    time,
                    HORIZONTAL_LOAD_HOURS,
                    LoadingRange.Direction.Left
                )
            )
        }

        rangeToLoad.first.constraintStart(initialTime)
        rangeToLoad.second.constraintStart(initialTime)

        // Takes up to 16 channels starting at the first visible one, and an index of -1 selects
        // none.
        val channels = mutableListOf<ContentChannel>()

        val contentChannels: List<ContentChannel> = _epgUiStateLiveData.value?.channels ?: listOf()

        if (firstVisibleIdx != -1) {
            for (i in firstVisibleIdx until firstVisibleIdx + 16) {
                if (i < contentChannels.size) channels.add(contentChannels[i])
            }
        }

        val loadedChannels = mutableListOf<String>()
        // As soon as one channel lacks the threshold window, all of the selected channels are
        // requested for the load window. For example, if channels 20 to 35 are selected and only
        // 27 is missing data, all 16 ids are sent.
        for (ch in channels) {
            if (!mustLoadChannelWithinRange(ch, rangeToLoad.first))
                continue

            channels.forEach {
                loadedChannels.add(it.id)
                addRangeBeingLoadedForChannel(
                    it,
                    rangeToLoad.second
                )
            }
            break
        }
        if (loadedChannels.isNotEmpty()) {

            getProgramsWithinRange(rangeToLoad.second, loadedChannels, false)
        }
    }

    /**
     * Used for vertical scrolling: it picks channels near the visible rows that lack a symmetric
     * window around time, then requests them and merges them into the current channel list.
     */
    fun loadProgramsVertically(
        time: Long,
        firstVisibleIdx: Int,
        lastVisibleIdx: Int,
        directionIsGoingUp: Boolean,
        initialTime: Long
    ) {
        val rangeToLoad = LoadingRange(time, VERTICAL_LOAD_SYM_HOURS)

        val contentChannels: List<ContentChannel> = _epgUiStateLiveData.value?.channels ?: listOf()

        val channels = getChannelsToLoad(
            firstVisibleIdx,
            lastVisibleIdx,
            contentChannels,
            directionIsGoingUp,
            rangeToLoad
        )

        loadProgramsVertically(channels, null, rangeToLoad, initialTime, false)
    }

    /**
     * Used after a filter change: it picks channels from the start of the new list and passes that
     * list on, so it replaces the shown channels once the load finishes.
     */
    private fun loadProgramsVertically(
        time: Long,
        newChannels: MutableList<ContentChannel>,
        timeShiftLimit: Long
    ) {
        val rangeToLoad = LoadingRange(time, VERTICAL_LOAD_SYM_HOURS)

        val channels = getChannelsToLoad(0, 16, newChannels, false, rangeToLoad)

        loadProgramsVertically(channels, newChannels, rangeToLoad, timeShiftLimit, true)
    }

    /**
     * Channel selection used the narrower range, and the request below covers the range after it
     * has been widened.
     */
    private fun loadProgramsVertically(
        channels: MutableList<ContentChannel>,
        endEvent: MutableList<ContentChannel>?,
        rangeToLoad: LoadingRange,
        timeShiftLimit: Long,
        withEndEvent: Boolean
    ) {
        if (channels.isNotEmpty()) {
            rangeToLoad.addSymmetricTime(1000L * 60 * 60) //1h antes y 1h después

            rangeToLoad.constraintStart(timeShiftLimit)

            val channelsId = channels.map {
                it.id
            }

            getProgramsWithinRange(rangeToLoad, channelsId, withEndEvent, endEvent)
        } else if (withEndEvent)
            _epgUiStateLiveData.postValue(
                EPGUiState(
                    false,
                    false,
                    false,
                    endEvent?.toMutableList(),
                    _epgUiStateLiveData.value?.favorites
                )
            )
    }

    /**
     * Coverage comes only from real programs and from fillers marked inside a loaded range, so the
     * open-ended leading and trailing fillers do not count as loaded.
     */
    private fun isRangeLoaded(channel: ContentChannel, range: LoadingRange): Boolean {
        val containedPrograms = channel.programsList.filter {
            it.isRealProgramOrFillerInLoadedRange()
        }
        val containedRanges = containedPrograms.map {
            LoadingRange(it.startTime, it.endTime)
        }
        return range.containedInRanges(containedRanges)
    }

    private fun visibleSameAsPrev(newFirstIdx: Int, newLastIdx: Int) =
        newFirstIdx == prevFirstVisibleIdx && newLastIdx == prevLastVisibleIdx

    /**
     * Declared after its first use in the source, but property initializers run before any method
     * can be called, so it is set by then.
     */
    private val _epgUiStateLiveData = MutableLiveData<EPGUiState>()
    val epgUiStateLiveData: LiveData<EPGUiState> = _epgUiStateLiveData

    /**
     * Collects at most 16 channels that need rangeToLoad and marks each one as being loaded. It
     * first scans initialChannelIdx through fixedCount inclusive, then continues outside that
     * window in the scroll direction.
     */
    private fun getChannelsToLoad(
        initialChannelIdx: Int,
        fixedCount: Int,
        contentChannels: List<ContentChannel>,
        goingUp: Boolean,
        rangeToLoad: LoadingRange
    ): MutableList<ContentChannel> {
        if (contentChannels.isEmpty()) return mutableListOf()
        val channels = mutableListOf<ContentChannel>() //Max 16

        var fixedAddIdx = fixedCount + 1
        var currentAddedChannels = 0

        for (i in initialChannelIdx until min(fixedAddIdx, contentChannels.lastIndex + 1)) {
            val channel = contentChannels[i]

            if (mustLoadChannelWithinRange(channel, rangeToLoad)) {
                channels.add(channel)
                addRangeBeingLoadedForChannel(channel, rangeToLoad)
                currentAddedChannels++
            }
            if (currentAddedChannels == 16)
                break
        }

        // An unchanged window where no channel needs loading returns early, and the stored window
        // is left as it is.
        if (visibleSameAsPrev(initialChannelIdx, fixedCount) && currentAddedChannels == 0) {
            return mutableListOf()
        }

        prevFirstVisibleIdx = initialChannelIdx
        prevLastVisibleIdx = fixedCount

        // When going up, the scan starts just above the window and new channels are put at the
        // front, so the result stays in list order; when going down, the scan starts just below
        // the window.
        var currentIdx = if (goingUp) initialChannelIdx - 1 else fixedAddIdx

        var currentTry = 0
        // The scan stops at 16 channels or at the end of the list, and after 16 checks if none was
        // found. For example, with rows 10 to 20 visible going down and 3 channels found in the
        // window, the scan continues from 21 until 13 more are found or the list ends.
        while (currentAddedChannels < 16 &&
            (currentTry != 16 || currentAddedChannels != 0)
        ) {

            if (goingUp) {
                if (currentIdx < 0)
                    return channels

                val channel = contentChannels[currentIdx]
                if (mustLoadChannelWithinRange(channel, rangeToLoad)) {
                    channels.add(0, channel)
                    addRangeBeingLoadedForChannel(channel, rangeToLoad)
                    currentAddedChannels++
                }
                currentIdx--
            } else {
                if (currentIdx > contentChannels.lastIndex) return channels
                val channel = contentChannels[currentIdx]
                if (mustLoadChannelWithinRange(channel, rangeToLoad)) {
                    channels.add(channel)
                    addRangeBeingLoadedForChannel(channel, rangeToLoad)
                    currentAddedChannels++
                }
                currentIdx++
            }
            currentTry++
        }

        return channels
    }

    private fun addRangeBeingLoadedForChannel(channel: ContentChannel, rangeToLoad: LoadingRange) {
        if (channelsBeingLoaded.containsKey(channel.id)) {
            channelsBeingLoaded[channel.id]?.add(rangeToLoad)
        } else {
            channelsBeingLoaded[channel.id] = mutableListOf(rangeToLoad)
        }
    }

    /**
     * A channel with no programs at all is always loaded, even when a request for it is already in
     * flight. Otherwise it is loaded only when the range is neither loaded nor being loaded.
     */
    private fun mustLoadChannelWithinRange(
        contentChannel: ContentChannel,
        rangeToLoad: LoadingRange
    ) =
        contentChannel.programsList.isEmpty() || (!isRangeLoaded(
            contentChannel,
            rangeToLoad
        ) && !isRangeBeingLoaded(contentChannel, rangeToLoad))

    private fun isRangeBeingLoaded(
        contentChannel: ContentChannel,
        rangeToLoad: LoadingRange
    ): Boolean {
        // A channel that has never been requested has no entry, so it is not being loaded.
        val channelRanges = channelsBeingLoaded[contentChannel.id] ?: return false
        return rangeToLoad.containedInRanges(channelRanges)
    }

    fun onChannelsFilterApplied(
        currentFilter: RemoteConfigModel.Config.EpgFilters.Filter,
        isFavorites: Boolean,
        time: Long,
        initialTime: Long
    ) {
        // Filters are compared by label, so choosing the current filter again does nothing.
        if (currentFilter.label == epgFilter.label) return

        epgFilter = currentFilter
        _channelsPickerLabel.postValue(currentFilter.label)

        val channels = mutableListOf<ContentChannel>()

        // A filter with no channel numbers means all channels, unless the favorites option is
        // chosen. Favorites are matched by id, and other filters by channel number.
        if (currentFilter.channels.isEmpty() && !isFavorites) {
            channels.addAll(allChannels)
        } else if (isFavorites) {
            allChannels.forEach {
                if (_epgUiStateLiveData.value?.favorites?.map { favorite -> favorite.id }
                        ?.contains(it.id) == true) {
                    channels.add(it)
                }
            }
        } else {
            allChannels.forEach {
                if (currentFilter.channels.contains(it.number))
                    channels.add(it)
            }
        }

        // An empty favorites result posts an empty list and raises the empty-favorites flag
        // instead of loading anything.
        if (isFavorites && channels.isEmpty()) {
            _showFavoritesChannelsEmpty.postValue(true)
            _epgUiStateLiveData.postValue(
                EPGUiState(
                    false,
                    false,
                    false,
                    mutableListOf(),
                    _epgUiStateLiveData.value?.favorites
                )
            )
        } else {

            loadProgramsVertically(time, channels, initialTime)
        }
    }

    /**
     * Clears the flag after the UI has shown the empty-favorites message, so it is not shown
     * again.
     */
    fun onFavoritesChannelsEmptyShown() {
        _showFavoritesChannelsEmpty.postValue(false)
    }

    /**
     * Posts the date text and its index in timeRanges for time, for the date picker.
     */
    fun onScrolledToTime(time: Long) {
        _datePickerLabel.postValue(

                Pair(
                    timeRanges.getDateStringByTime(time),
                    timeRanges.getIndexByTime(time)
                )
        )
    }

    /**
     * The check and the setting of playerInit happen inside one synchronized block, so when two
     * clicks race, only one starts the player. The returned Job lets the caller wait for or cancel
     * the work.
     */
    fun onChannelItemClicked(contentChannel: ContentChannel, isClickAvailable: Boolean): Job {
        return viewModelScope.launch(dispatcherProvider.computation) {
            if (NetworkConnectivityManager.isNetworkAvailable()) {
                val shouldStart = synchronized(this@EPGViewModel) {
                    (!playerInit && isClickAvailable).also { if (it) playerInit = true }
                }
                if (shouldStart) {
                    startMiniPlayer(contentChannel)
                }
            } else {
                emitChannelClickedLogicEvent(showNotNetworkDialog = Unit)
            }
        }
    }

    /**
     * Shows progress, then asks for the channel's current content. On success, it hides progress
     * and asks the UI to start playback.
     */
    private suspend fun startMiniPlayer(contentChannel: ContentChannel) {
        emitChannelClickedLogicEvent(showProgress = Unit)
        ApiRunner.getNowChannelContent(
            contentChannel.id,
            object : OnContentFetchedListener {
                override fun onSuccess(content: ContentModel) {
                    viewModelScope.launch {
                        emitChannelClickedLogicEvent(
                            hideProgress = Unit,
                            startContentPlayback = content
                        )
                    }
                }
            }
        )
    }

    /**
     * Each non-null argument is one action for the UI, and Unit serves as a flag. The value is set
     * on main because LiveData's value setter must be called from the main thread.
     */
    internal suspend fun emitChannelClickedLogicEvent(
        showNotNetworkDialog: Unit? = null,
        showProgress: Unit? = null,
        hideProgress: Unit? = null,
        startContentPlayback: ContentModel? = null,
        showParentalDialog: Callback? = null
    ) {
        withContext(dispatcherProvider.main) {
            _channelClickedLogicEvents.value =
                ChannelClickedLogicEvents(
                    showNotNetworkDialog,
                    showProgress,
                    hideProgress,
                    startContentPlayback,
                    showParentalDialog
                )
        }
    }

    /**
     * Adds the channel to the user's list with type TYPE, then calls onSuccess or onError. Both
     * kinds of error result call onError.
     */
    fun addChannelFavorite(
        channelId: String,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch {
            val response = contentRepository.addToMyList(
                channelId,
                TYPE
            )

            when (response) {
                is NetResult.Success -> {
                    onSuccess()
                }
                is NetResult.Error -> {
                    onError()
                }
                is NetResult.ErrorException -> {
                    onError()
                }
            }
        }
    }

    fun delChannelFavorite(
        channelId: String,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch {
            val response = contentRepository.removeFromMyList(
                channelId,
                TYPE
            )

            when (response) {
                is NetResult.Success -> {
                    onSuccess()
                }
                is NetResult.Error -> {
                    onError()
                }
                is NetResult.ErrorException -> {
                    onError()
                }
            }
        }
    }

    /**
     * Gets the key from getCDPKeyUseCase inside viewModelScope and passes it to action.
     */
    fun startContent(action: (String) -> Unit) {
        viewModelScope.launch {
            action(getCDPKeyUseCase())
        }
    }

    /**
     * Chooses the window pair that loadProgramsHorizontally builds.
     */
    sealed class HorizontalScrollDirection {
        object LeftDirection : HorizontalScrollDirection()
        object RightDirection : HorizontalScrollDirection()
        object NoneDirection : HorizontalScrollDirection()
    }

    companion object {
        private const val TYPE = "CHANNEL"

        /**
         * This value sets both the half-width of the initial window and the size of a horizontal
         * load.
         */
        private const val HORIZONTAL_LOAD_HOURS = 4
        private const val HORIZONTAL_THRESHOLD_HOURS = 2
        private const val VERTICAL_LOAD_SYM_HOURS = 2
        private const val PROGRESS_DELAY_AFTER_SELECT_CHANNEL = 2000L
    }
}
