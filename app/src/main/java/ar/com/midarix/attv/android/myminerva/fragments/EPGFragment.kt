/*
 * Shows the TV programme guide as a grid of channel rows under a shared half-hour timeline,
 * turning program times into pixel widths and keeping every row, the timeline header and a now
 * marker scrolled together. onViewCreated sizes the grid from the screen width, fixes the time
 * window and timeline, wires listeners and observers, then asks EPGViewModel for the first UI
 * state. Each state from epgUiStateLiveData is laid out (widths, gaps, leading offset and trailing
 * padding per row) and handed to EPGChannelsAdapter, which is created on the first channels state
 * together with the listeners that depend on it. Touches on the main layout go through a
 * GestureDetector that locks each drag to one axis, scrolls rows and timeline by hand and asks the
 * view model for programs around the scrolled time. Channel taps go to the view model, whose
 * events drive dialogs, progress and playback, and a loaded channel passes a parental check before
 * the player activity starts.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.EPGChannelsAdapter
import ar.com.midarix.attv.android.myminerva.adapters.TimelineAdapter
import ar.com.midarix.attv.android.myminerva.data.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.databinding.FragmentEpgBinding
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.dip.renderers.SnackbarListener
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.navigateToStartDestinationInAnotherTab
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.cast.ContentModelCast
import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.TimeRanges
import ar.com.midarix.attv.android.myminerva.utils.Callback
import ar.com.midarix.attv.android.myminerva.utils.IntentManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.noNetworkDialog
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.EPGPickChannelsContract
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.EPGPickDateContract
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.EPGPickDateContractInput
import ar.com.midarix.attv.android.myminerva.viewmodel.BottomNavItemReselectViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.EPGViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.valrorel.core.common.constants.EPG
import ar.com.midarix.attv.android.myminerva.widgets.DisabledScrollLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.ceil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own gesture and double-tap listener; only onScroll, onFling and onDown shape
 * behaviour, and the SurfaceHolder callbacks are empty.
 */
class EPGFragment : Fragment(R.layout.fragment_epg), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback {

    /**
     * Fragment-scoped view model for EPG state, program loading and channel clicks; the reselect
     * view model below is shared with the activity through Koin's sharedViewModel.
     */
    private val viewModel: EPGViewModel by viewModel()

    //Tab reselect
    private val bottomNavItemReselectViewModel: BottomNavItemReselectViewModel by sharedViewModel()

    //<editor-fold desc="Variables">
    var binding: FragmentEpgBinding? = null
    /**
     * Pixels per minute of airtime, set so 90 minutes span the full screen width; every program
     * width, gap and offset is minutes times this value.
     */
    private var minuteWidth = 0.0F
    /**
     * scrollingX and scrollingY lock the current drag to the axis it started on; both are cleared
     * when the finger lifts.
     */
    private var scrollingX: Boolean = false
    private var scrollingY: Boolean = false
    /**
     * Set when a state arrives during browsing so that later horizontal drags also call
     * scrollChannelPrograms; cleared when the finger lifts.
     */
    private var programsLoading: Boolean = false
    /**
     * First channel row visible when the last vertical scroll settled; horizontal and vertical
     * program loads start from it.
     */
    private var firstVisibleChannelIndex : Int = 0
    /**
     * True from a horizontal drag until 300 ms after lift; while set, flings are swallowed so a
     * horizontal swipe never flings the list vertically.
     */
    private var scrolledHorizontally: Boolean = false

    /**
     * Latest end of the grid window in epoch milliseconds; set by setupTimeRanges and pushed later
     * by any laid-out program ending after it.
     */
    private var currentEndTime: Long = 0

    /**
     * Day index shown in the date picker, updated from picker results and from datePickerLabel.
     */
    private var selectedDayIndexPicker: Int = TODAY_PICKER_IDX
    var snackbarListener: SnackbarListener? = null

    /**
     * lastChannelUrl, tapContentModel and tapChannelNowContent hold the channel chosen by
     * loadChannelOnPlayer and are read by startPlayer to build the player intent.
     */
    private var lastChannelUrl = ""
    private var tapContentModel: ContentModel? = null
    private var tapChannelNowContent: ContentModel? = null

    private val selectedProfileViewModel: SelectedProfileViewModel by viewModel()
    private val myListChangesDataSource: MyListChangesDataSource by inject()

    private var progress: ViewGroup? = null


    private lateinit var mDetector: GestureDetectorCompat
    private lateinit var channelsAdapter: EPGChannelsAdapter

    /**
     * Cleared as soon as a drag scrolls and restored 300 ms after lift, so a row tap that ends a
     * drag is not taken as a tap.
     */
    var isClickAvailable: Boolean = true
    /**
     * True until the first channels state is laid out; that state scrolls to the current time
     * instead of keeping the adapter's scrolled time.
     */
    private var firstLoad: Boolean = true

    private var urlForAutoCast = ""
    private var contentModelCastForMiniPlayer: ContentModelCast? = null
    private var channelNowForAutoCast: ContentModel? = null

    /**
     * True from setupChannels until a state is laid out or reports an error; while set, drags and
     * settled scrolls request no programs and date picks do not scroll.
     */
    private var isLoading: Boolean = false

    /**
     * Ids of favourite channels; the adapter receives this same list object, so it is refreshed in
     * place instead of reassigned.
     */
    private var favoriteChannels: MutableList<String> = mutableListOf()
    // The favourites list of the last state applied: states after a program load carry it again.
    private var appliedFavorites: List<ContentModel>? = null

    /**
     * Screen width minus the favourites toggle; used as the visible grid width for the now line
     * bounds, the timeline cells and the adapter.
     */
    private var gridWidth: Int = 0
    /**
     * Pixel length every channel row is padded to: one third of gridWidth per half-hour interval,
     * plus one extra interval.
     */
    private var currentMaxLength: Int = 0

    //Now line
    private val nowLineOffset = Utils.convertDpToPixel(12f)
    /**
     * Horizontal scroll offset of the timeline header as read by the last setupNowLine call.
     */
    var currentScrollPosition = 0

    /**
     * currentInitialTime is the start the layout measures offsets from and can move earlier when a
     * program starts before it; initialTime stays at the setupTimeRanges value and is used for
     * clamping and view model requests.
     */
    private var currentInitialTime: Long = Long.MAX_VALUE
    private var initialTime: Long = Long.MAX_VALUE

    //</editor-fold>

    private val pickDateContractListener = registerForActivityResult(EPGPickDateContract()) {
        // A null result means the picker closed without a choice.
        if (it != null) {
            selectedDayIndexPicker = it.selectedIdx
            // Scrolling uses channelsAdapter and a laid-out grid, so it is skipped while a load is
            // pending; the day index is kept either way.
            if (!isLoading) {
                scrollToTime(it.timeExtra)
                // Halts any vertical fling still running so the list does not keep moving after
                // the jump.
                binding?.channelListRecyclerView?.stopScroll()
            }
        }
    }

    private val pickChannelsContractListener = registerForActivityResult(EPGPickChannelsContract()) {
        // Null results are ignored; otherwise the chosen filter arrives as JSON and is parsed with
        // Gson into a Filter.
        if (it == null) return@registerForActivityResult
        val filter = Gson().fromJson<RemoteConfigModel.Config.EpgFilters.Filter>(
            StringReader(it.currentFilter),
            object : TypeToken<RemoteConfigModel.Config.EpgFilters.Filter>() {}.type
        )
        // The favourites filter is recognised by comparing its label with the localized
        // favourite_channels string.
        val isFavoriteChosen = filter.label == getString(R.string.favorite_channels)
        val currentScrolledTime = channelsAdapter.getCurrentScrolledTime()
        // Passing the scrolled time and initialTime lets the view model load programs for the new
        // channel set around the time on screen.
        viewModel.onChannelsFilterApplied(filter, isFavoriteChosen, currentScrolledTime, initialTime)
    }


    //<editor-fold desc="Lifecycle">
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentEpgBinding
            .inflate(inflater, container, false)
            .also { binding ->
                this.binding = binding
            }.root

    /**
     * Order matters: gridWidth and minuteWidth must be known before setupChannels builds the
     * timeline and currentMaxLength, and the observers are in place before loadEPGUiState requests
     * the first state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        setupGestureListeners()
        setupProgramsLayoutWidthAndMinuteWidth()
        setupListeners()
        setupObservers()
        setupChannels()
        setupBottomNavItemReselect()
        viewModel.loadEPGUiState()
    }

    //</editor-fold>

    //<editor-fold desc="Setup">

    private fun setupGestureListeners() {
        // The detector reports to this fragment for both plain and double-tap gestures; its
        // onScroll and onFling carry the grid's scrolling.
        mDetector = GestureDetectorCompat(requireContext(), this)
        mDetector.setOnDoubleTapListener(this)
    }

    private fun setupProgramsLayoutWidthAndMinuteWidth() {
        val point = Point()
        requireActivity().windowManager.defaultDisplay.getSize(point)
        // The programs area is what remains of the screen beside the favourites toggle.
        gridWidth = point.x - binding?.llToggleFavoritesEPG!!.width
        // Example: a screen 1080 px wide gives minuteWidth 12, so a 30-minute program is 360 px
        // wide.
        minuteWidth = point.x / 90f
    }

    /**
     * Builds the row listener passed to the adapter: taps are forwarded with whether they count,
     * and loaded channels go through the parental check.
     */
    private fun getOnChannelPressedListener(): EPGChannelsAdapter.OnChannelPressedListener {
        return object : EPGChannelsAdapter.OnChannelPressedListener {
            override fun onChannelItemClicked(contentChannel: ContentChannel) {
                // A tap counts only when no drag is in progress and clicks have been re-enabled
                // after the last one.
                val shouldTap = isScrolling().not() && isClickAvailable
                viewModel.onChannelItemClicked(contentChannel, shouldTap)
            }

            override fun onChannelLoaded(
                url: String,
                content: ContentModel,
                channelNowContent: ContentModel,
                contentModelCast: ContentModelCast
            ) {
                // Requests the parental setting, then observes it; removing earlier observers
                // first keeps one callback per loaded channel instead of one per past load.
                viewModel.getParentalControl()
                viewModel.parental.removeObservers(viewLifecycleOwner)
                viewModel.parental.observe(viewLifecycleOwner) { pinCode ->
                    if (pinCode != null && Utils.isRestrictedByParentalControl(pinCode, channelNowContent.parentalLevel.ratingId)) {
                        // A restricted rating asks for the PIN; the channel is loaded only from
                        // onResume, and onReject leaves the player closed.
                        Utils.showParentalDialog(requireActivity(), "", requireContext().getString(R.string.pin_is_necesary), callbacks = object : Callback {
                            override fun onResume() {
                                pinCode.let { code ->
                                    loadChannelOnPlayer(content, contentModelCast, channelNowContent, url)
                                }
                            }

                            override fun onReject() {}
                        })
                    } else loadChannelOnPlayer(content, contentModelCast, channelNowContent, url)
                }
            }
        }
    }

    /**
     * Inflates the home menu into the toolbar; binding must already be set by onCreateView.
     */
    private fun initActionBar() {
        binding!!.toolbarLiveTv.apply {
            inflateMenu(R.menu.home)
            setupMenu(menu)
        }
    }

    private fun setupMenu(menu: Menu) {
        // Menu actions are rebuilt through setupMenuAction each time the selected profile changes.
        selectedProfileViewModel.selectedProfile.observe(viewLifecycleOwner, setupMenuAction(menu, this))
    }
    //</editor-fold>

    //<editor-fold desc="Adapter methods">

    fun isScrolling(): Boolean{
        // True while a drag is locked to either axis.
        return (scrollingX || scrollingY)
    }

    /**
     * Stores the chosen channel for startPlayer and clears urlForAutoCast; contentModelCast is
     * non-null, so startPlayer always launches the player from here.
     */
    internal fun loadChannelOnPlayer(
        content: ContentModel,
        contentModelCast: ContentModelCast,
        channelNowContent: ContentModel,
        url: String
    ) {
        contentModelCastForMiniPlayer = contentModelCast
        urlForAutoCast = ""
        channelNowForAutoCast = channelNowContent
        tapContentModel = content
        tapChannelNowContent = channelNowContent
        lastChannelUrl = url
        startPlayer()
    }

    //</editor-fold>

    //<editor-fold desc="Setup Observers">
    private fun setupObservers() {
        // The pair holds the label text and the picker index it belongs to.
        viewModel.datePickerLabel.observe(viewLifecycleOwner) {
            binding?.txtEpgDay?.text = it.first
            selectedDayIndexPicker = it.second
        }

        viewModel.channelsPickerLabel.observe(viewLifecycleOwner) {
            binding?.txtEpgChannels?.text = it
        }

        // Shows the empty-favourites dialog with the last selected account's name and then reports
        // to the view model that it was shown.
        viewModel.showFavoritesChannelsEmpty.observe(viewLifecycleOwner) { shouldShow ->
            if (shouldShow) {
                AlertDialog
                    .Builder(requireActivity())
                    .setPositiveButton(getString(R.string.dialog_dismiss)) { dialog, _ -> dialog.dismiss() }
                    .apply {
                        setTitle(getString(R.string.epg_dialog_empty_title))
                        setMessage(getString(R.string.epg_dialog_empty_message, Store.getStoredLoginModelOrDefault().lastSelectedAccount.name))
                    }.show().apply {
                        setCanceledOnTouchOutside(true)
                        (getButton(AlertDialog.BUTTON_POSITIVE).parent as ViewGroup).requestFocus()
                        (getButton(AlertDialog.BUTTON_POSITIVE).parent as ViewGroup).clearFocus()
                    }
                viewModel.onFavoritesChannelsEmptyShown()
            }
        }

        // Lays out every state: errors and no-network hide the grid, otherwise favourites are
        // synced, program widths computed and the adapter fed.
        viewModel.epgUiStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state.isError) {
                // Clearing isLoading on error lets later scrolls request programs again.
                isLoading = false
            }

            // Handle no network root show/hide
            binding?.noNetworkDrawer?.root?.setVisible(state.isNoNetwork)

            binding?.errorStateContainer?.root?.setVisible(state.isError)

            // Either failure hides the grid and stops here, leaving adapter and favourites
            // untouched.
            if (state.isNoNetwork || state.isError) {
                setupEPGViewVisibility(false)
                return@observe
            }

            // Compared by identity, so a reloaded list with equal contents still replaces the ids.
            if (state.favorites != null && state.favorites !== appliedFavorites) {
                // A newly loaded list's ids replace the contents of the existing list, which keeps
                // its identity; the same list again leaves the favourites changed since by taps.
                appliedFavorites = state.favorites
                favoriteChannels.clear()
                favoriteChannels.addAll(state.favorites!!.map { it.id })
            }

            // A state without channels only updates favourites and visibility.
            val channels = state.channels ?: return@observe

                // First pass lays out each row's real programs; the first and last entries are set
                // by the second pass, so the loop runs from 1 to size - 2 and does nothing for
                // rows of two or fewer entries.
                for (channel in channels) {
                    val programsList = channel.programsList
                    // Row length is recomputed from zero on each state, so repeated states do not
                    // accumulate.
                    channel.channelLength = 0

                    for (idx in 1 until programsList.size - 1) {
                        val currentProgram = programsList[idx]

                        // Only programs without a width yet, or fillers, get one here; others keep
                        // the width from an earlier state.
                        if (currentProgram.duration == 0 || currentProgram.isFiller()) {
                            // A program that began before the grid start is cut to begin at
                            // initialTime, so its width counts only the part after it.
                            if(initialTime > currentProgram.startTime) {
                                currentProgram.startTime = initialTime
                            }

                            val programDurationInMillis = currentProgram.endTime - currentProgram.startTime
                            val programDurationInMinutes = programDurationInMillis / Constants.MS_TO_MINUTES
                            // Example: a 30-minute program with minuteWidth 12 gets 360 px.
                            val duration = programDurationInMinutes * minuteWidth
                            val description = if (currentProgram.episodeTitle == "") currentProgram.genre else currentProgram.episodeTitle

                            // These widen the grid window to cover every laid-out program.
                            if (currentProgram.startTime < currentInitialTime) {
                                currentInitialTime = currentProgram.startTime
                            }

                            if (currentProgram.endTime > currentEndTime) {
                                currentEndTime = currentProgram.endTime
                            }

                            currentProgram.duration = duration.toInt()
                            currentProgram.description = description
                        }

                        //Space between programs
                        val betweenTime = if (idx + 1 < programsList.size - 1 && currentProgram.endTime != programsList[idx + 1].startTime) {
                            ((programsList[idx + 1].startTime - currentProgram.endTime) / Constants.MS_TO_MINUTES * minuteWidth).toInt()
                        } else {
                            0
                        }

                        // scrollPosition is the program's x from the row's first real program; the
                        // gap to the next program is added after its width, zero when contiguous
                        // or when the next entry is the trailing one, else e.g. 15 minutes at 12
                        // px gives 180 px.
                        currentProgram.scrollPosition = channel.channelLength

                        channel.channelLength += currentProgram.duration + betweenTime
                    }
                }

                // Second pass pads each row: the leading entry covers the time from
                // currentInitialTime to the first real program and the trailing one fills the row
                // out to currentMaxLength.
                for (channel in channels) {
                    // An exception for one row, such as one with fewer than two entries, is
                    // printed and the loop moves to the next row.
                    try {
                        val programsHSV = channel.programsList

                        //Setup offset for first program of the max length
                        val timeDiff = programsHSV[1].startTime - currentInitialTime
                        // Example: a first program starting 45 minutes after currentInitialTime at
                        // 12 px per minute gives a 540 px leading offset.
                        val offset = timeDiff / Constants.MS_TO_MINUTES * minuteWidth
                        channel.programsList.first().duration = offset.toInt()
                        channel.timeOffset = offset.toInt()

                        //Setup last program of the channel
                        val lastProgram = channel.programsList[channel.programsList.size - 1]
                        // Padding is clamped at zero when the row already reaches
                        // currentMaxLength; e.g. max 10000, length 9000 and offset 540 give 460
                        // px.
                        val lastProgramDuration = if(currentMaxLength - channel.channelLength - channel.timeOffset > 0) {
                            currentMaxLength - channel.channelLength - channel.timeOffset
                        } else {
                            0
                        }
                        lastProgram.scrollPosition = channel.channelLength
                        channel.channelLength += lastProgramDuration
                        lastProgram.duration = lastProgramDuration

                        // Start time for last program and end time for first program
                        programsHSV.last().startTime = programsHSV[programsHSV.size - 2].endTime
                        // The padding entries' times are tied to their neighbours so they cover
                        // exactly the empty spans before and after the real programs.
                        programsHSV.first().endTime = programsHSV[1].startTime

                    } catch (exception: Exception) {
                        println(exception.message)
                    }
                }

                // The adapter is built on the first channels state only; later states go to
                // submitList on the existing one.
                binding?.channelListRecyclerView?.adapter.let {
                    if (it is EPGChannelsAdapter) {
                        it.submitList(state.channels)
                    } else {
                        channelsAdapter = EPGChannelsAdapter(
                            epgFragment = this@EPGFragment,
                            gridWidth = gridWidth,
                            favorites = favoriteChannels,
                            channelPressListener = getOnChannelPressedListener(),
                            goToDIPListener = GoToDIPListenerImp(findNavController()),
                            myListChangesDataSource = myListChangesDataSource,
                            epgViewModel = viewModel
                        ).apply {
                            submitList(state.channels)
                        }
                        binding?.channelListRecyclerView?.apply {
                            // DisabledScrollLayoutManager lets onScroll and onFling switch the
                            // list's own scrolling off and on.
                            layoutManager = DisabledScrollLayoutManager(requireContext())
                            adapter = channelsAdapter
                        }

                        setupEPGViewVisibility(true)
                        // Listeners that use channelsAdapter are registered here, once, after it
                        // exists.
                        setupListenersThatRequiresChannelsLoaded()
                    }
                }


                channelsAdapter.updateChannelPrograms()

                val currentScrolledTime = channelsAdapter.getCurrentScrolledTime()

                // Later states keep the time already on screen and set programsLoading so drags
                // before the next lift also refresh row programs.
                if (!firstLoad) {
                    programsLoading = true
                    channelsAdapter.scrollToTime(currentScrolledTime)
                }

                // The first state jumps to one hour before now.
                if (firstLoad) {
                    firstLoad = false
                    scrollToTime()
                }

                isLoading = false
        }

        // Handle navigate when needed
        selectedProfileViewModel.noSelectedProfileNavEvent.observe(viewLifecycleOwner) {
            // Each navigation event is acted on once through getContentIfNotHandled.
            Utils.onNoSelectedProfileEvents(it.getContentIfNotHandled(), requireActivityAsAppCompatActivity())
        }

        // Each non-null field of a click event triggers its own action, so one event can do
        // several, in the order below.
        viewModel.channelClickedLogicEvents.observe(viewLifecycleOwner){ event ->
            if(event.showNotNetworkDialog != null) {
                noNetworkDialog(requireActivity())
            }

            if(event.showProgress != null) {
                // The progress view is kept so a later hideProgress event can close it.
                progress = Utils.showProgress(requireActivity())
            }

            if(event.hideProgress != null) {
                progress?.let { progress -> Utils.closeProgress(requireActivity(), progress) }
            }

            val startContentPlayback = event.startContentPlayback
            if(startContentPlayback != null) {
                // The playback request is turned into an action by startContentAction and handed
                // back to the view model to run.
                val startContentAction = startContentAction(this, startContentPlayback)
                viewModel.startContent(startContentAction)
            }

            val showParentalDialog = event.showParentalDialog
            if (showParentalDialog != null) {
                Utils.showParentalDialog(
                    requireActivity(),
                    "",
                    getString(R.string.pin_is_necesary),
                    callbacks = showParentalDialog
                )
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Setup Listeners">

    /**
     * Sets Up the bottom bar nav destination re selection
     */
    private fun setupBottomNavItemReselect(){
        viewLifecycleOwner.lifecycleScope.launch {
            // Reselect events are collected only while the fragment view is resumed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bottomNavItemReselectViewModel.reselectedTab.collect {
                        reselectedCoreTab ->
                    if(reselectedCoreTab?.first == EPG){
                        onNavItemReselected()
                    }
                }
            }
        }
    }

    internal fun onNavItemReselected(){
        // Smooth-scrolls to RV_TOP_POSITION, the first channel row.
        binding?.channelListRecyclerView?.layoutManager?.smoothScrollToPosition(binding?.channelListRecyclerView,null, RV_TOP_POSITION)
    }

    private fun startPlayer() {
        // Does nothing until loadChannelOnPlayer has stored a cast model; the cast model travels
        // as JSON under the contentModelCast extra.
        contentModelCastForMiniPlayer?.let {contentModelCast ->
            val resultIntent = IntentManager.goToPlayerIntent(requireContext(), lastChannelUrl, tapContentModel, tapChannelNowContent)
            resultIntent.putExtra("contentModelCast", Utils.serializeToJson(contentModelCast))
            startActivity(resultIntent)
            viewModel.onPlayerStarted()
        }
    }

    private fun setupListeners() {
        binding?.noNetworkDrawer?.retryNetworkStore?.setOnClickListener {
            // Retry rebuilds the fragment only when a network is available; otherwise the
            // no-network view stays.
            if (NetworkConnectivityManager.isNetworkAvailable()) {
                recreateEPGFragment()
            }
        }

        binding?.errorStateContainer?.btnErrorState?.setOnClickListener {
            recreateEPGFragment()
        }
    }

    /**
     * Shows or hides every grid part together so the error and no-network views stand alone.
     */
    private fun setupEPGViewVisibility(visible: Boolean) {
        setVisibilityToViews(
            visible,
            binding?.gradientBorder,
            binding?.clOptions,
            binding?.llToggleFavoritesEPG,
            binding?.timeLineRecycler,
            binding?.epgView,
            binding?.nowLineLayout
        )
    }

    private fun setupListenersThatRequiresChannelsLoaded() {
        // The timeline gets its touch listener and a scroll listener that moves the now line with
        // every timeline scroll.
        binding?.timeLineRecycler?.addOnItemTouchListener(timelineItemTouchListener())

        binding?.timeLineRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                setupNowLine()
            }
        })

        // The main layout receives all grid touches; each event is passed to the channel list and
        // then to the gesture detector, whose result is returned.
        binding?.mainLayout?.setOnTouchListener { _, motionEvent ->
            val action = motionEvent.action
            // Lifting the finger after a drag unlocks both axes, snaps the rows and re-enables
            // clicks after 300 ms so the lift is not read as a tap.
            if (action == MotionEvent.ACTION_UP) {
                if (scrollingX || scrollingY) {
                    scrollingX = false
                    scrollingY = false
                    programsLoading = false
                    channelsAdapter.snapToFirst()
                    Handler().postDelayed({
                        scrolledHorizontally = false
                        isClickAvailable = true
                    }, 300)
                }
            }

            binding?.channelListRecyclerView?.dispatchTouchEvent(motionEvent)
            mDetector.onTouchEvent(motionEvent)
        }

        binding?.channelListRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Last vertical scroll delta; negative means the list moved up.
            private var prevDy = 0

            private val isDirectionGoingUp: Boolean
                get() = prevDy < 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                prevDy = dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once the list settles, the visible row range is recorded and, if the last scroll
                // was vertical and no load is pending, programs are loaded for those rows around
                // the time on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val (_, lastVisibleItemPosition) = with (binding?.channelListRecyclerView?.layoutManager as LinearLayoutManager) {
                        // Recorded even while loading so later horizontal loads start from the
                        // visible rows.
                        firstVisibleChannelIndex = this.findFirstVisibleItemPosition()
                        return@with firstVisibleChannelIndex to this.findLastVisibleItemPosition()
                    }

                    if (isLoading) return
                    if (prevDy != 0) {
                        val currentScrolledTime = channelsAdapter.getCurrentScrolledTime()
                        viewModel.loadProgramsVertically(currentScrolledTime, firstVisibleChannelIndex, lastVisibleItemPosition, isDirectionGoingUp, initialTime)
                    }
                }
            }
        })


        binding?.epgDayButton?.setOnClickListener {
            // The picker opens at the current day index with the view model's time ranges.
            goToEPGDatePicker(selectedDayIndexPicker, viewModel.timeRanges)
        }

        binding?.txtEpgChannels?.setOnClickListener {
            goToEPGChannelsPicker()
        }

        binding?.imgEpgChannelsArrow?.setOnClickListener {
            goToEPGChannelsPicker()
        }

        binding?.scrollToNowButton?.setOnClickListener {
            scrollToTime()
        }

        // Toggles multi-select favourites mode in the adapter; the button then offers the way back
        // to channels, or the add-to-favourites label.
        binding?.llToggleFavoritesEPG?.setOnClickListener {
            channelsAdapter.toggleFavoritesMultiSelect()
            if (channelsAdapter.multiFavoritesEnabled) {
                binding?.imgFavoriteEPG?.setImageResource(R.drawable.ic_screen)
                binding?.txtFavoriteEpg?.text = getString(R.string.channels_label)
            } else {
                binding?.imgFavoriteEPG?.setImageResource(R.drawable.ic_add_with_circle)
                binding?.txtFavoriteEpg?.text = getString(R.string.title_fav)
            }
        }
    }

    /**
     * Navigates through the recreate_epg action, used by both retry buttons.
     */
    private fun recreateEPGFragment() { findNavController().navigate(R.id.recreate_epg) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement SnackbarListener.
        snackbarListener = context as? SnackbarListener
    }

    /**
     * The timeline gets max half-hour cells across gridWidth starting at initialTime; setupNowLine
     * reads that time back from this adapter.
     */
    private fun setupTimelineHeader(max: Int, initialTime: Long) {
        binding?.timeLineRecycler?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding?.timeLineRecycler?.adapter = TimelineAdapter(max, gridWidth, initialTime)
    }

    private fun setupChannels() {
        // Marks a load pending until the first state arrives; relies on gridWidth set by
        // setupProgramsLayoutWidthAndMinuteWidth.
        isLoading = true
        setupTimeRanges()
        val maxIntervals = calculateMaxIntervals(currentInitialTime, currentEndTime)
        // Example: 404 intervals and gridWidth 1020 give (404 + 1) times 340 = 137700 px per row.
        currentMaxLength = (maxIntervals + 1) * (gridWidth / 3)
        setupTimelineHeader(maxIntervals, currentInitialTime)
    }

    private fun calculateMaxIntervals(initialTime: Long, endTime: Long): Int {
        // Rounds up so a partial half hour still gets a cell; e.g. 202 hours is 12120 minutes, or
        // 404 intervals.
        val diff = (endTime - initialTime)
        return ceil(diff / Constants.MS_TO_MINUTES / (30.0)).toInt()
    }

    fun setupNowLine() {
        // Places the now marker at now's x in the timeline minus the timeline's scroll offset, or
        // shows a button pointing toward now when that x is off the grid.
        val now: Long = Calendar.getInstance().time.time
        val timelineHeaderRecyclerAdapter = binding?.timeLineRecycler?.adapter as TimelineAdapter
        val diff = now - timelineHeaderRecyclerAdapter.initialTime()
        val minutes = diff / Constants.MS_TO_MINUTES
        var offset: Float = minutes * minuteWidth
        currentScrollPosition = binding?.timeLineRecycler!!.computeHorizontalScrollOffset()
        // Example: 37 minutes after the timeline start at 12 px per minute is 444 px; scrolled 300
        // px, the marker sits at 144 px.
        offset = (offset - currentScrollPosition).toInt().toFloat()

        binding?.nowLineLayout?.translationX = offset - nowLineOffset
        binding?.nowLineLayout?.translationY = -(10).toFloat()

        // Before the visible start the button points back with its icon at the start; past
        // gridWidth it points forward with its icon at the end.
        if (offset < 0 || offset > gridWidth) {
            binding?.nowLineLayout?.visibility = View.INVISIBLE
            binding?.scrollToNowButton?.icon = if (offset < 0) {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_epg_arrow_back)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_epg_arrow_forward)
            }
            binding?.scrollToNowButton?.iconGravity = if (offset < 0){
                MaterialButton.ICON_GRAVITY_START
            } else {
                MaterialButton.ICON_GRAVITY_END
            }
            binding?.scrollToNowButton?.setIconTintResource(R.color.black)
            binding?.scrollToNowButton?.visibility = View.VISIBLE
        } else {
            binding?.nowLineLayout?.visibility = View.VISIBLE
            binding?.scrollToNowButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * A positive time is used as given; zero or less scrolls to one hour before now.
     */
    private fun scrollToTime(time: Long = 0L) {
        val now: Long = Calendar.getInstance().time.time - (1000L * 60L * 60L)
        val scrollTime = if((time > 0L)) time else now
        // Scrolls the rows, reports the time to the view model and loads programs with no
        // direction from the first visible row.
        channelsAdapter.scrollToTime(scrollTime, true)
        viewModel.onScrolledToTime(scrollTime)
        viewModel.loadProgramsHorizontally(scrollTime, firstVisibleChannelIndex, EPGViewModel.HorizontalScrollDirection.NoneDirection, initialTime)
    }

    /**
     * Sets the time range of the grid, from yesterday at the current hour
     * to midnight eight days ahead.
     */
    private fun setupTimeRanges() {
        // Example: at 14:37 on the 10th the window starts at 14:00 on the 9th and ends at 00:00 on
        // the 18th.
        val yesterday12am = Calendar.getInstance()
            .apply {
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_MONTH, -1)
            }

        currentInitialTime = yesterday12am.timeInMillis
        initialTime = yesterday12am.timeInMillis

        val finalTime7days12am = Calendar.getInstance()
            .apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_MONTH, 8)
            }

        currentEndTime = finalTime7days12am.timeInMillis
    }
    //</editor-fold>

    //<editor-fold desc="Navigation">
    private fun goToEPGDatePicker(currentIdx: Int, timeRanges: TimeRanges?) {
        val input = EPGPickDateContractInput(currentIdx, timeRanges)
        pickDateContractListener.launch(input)
    }

    private fun goToEPGChannelsPicker() {
        // The channels picker takes no input; its result comes back to
        // pickChannelsContractListener.
        pickChannelsContractListener.launch(Unit)
    }
    //</editor-fold>

    //<editor-fold desc="Gesture Listeners">
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A fling after a horizontal drag is swallowed; otherwise the list's scrolling is
        // re-enabled and it flings vertically only, with the velocity negated into a scroll
        // direction.
        if(scrolledHorizontally) return true
        (binding?.channelListRecyclerView?.layoutManager as DisabledScrollLayoutManager?)?.apply {
            setCanScrollVertically(true)
            setCanScrollHorizontally(true)
        }
        return binding?.channelListRecyclerView?.fling(0, -velocityY.toInt())!!
    }

    /**
     * Handles drags by hand: the list's own scrolling is turned off, clicks are disabled, and the
     * first dominant axis stays locked until lift.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        binding?.channelListRecyclerView?.takeIf { it.layoutManager != null }?.let {
            val manager = it.layoutManager as DisabledScrollLayoutManager
            manager.setCanScrollVertically(false)
            manager.setCanScrollHorizontally(false)
            isClickAvailable = false
            // Vertical moves scroll the channel list by distanceY.
            if (abs(distanceY) > abs(distanceX) && !scrollingX) {
                scrollingY = true
                scrolledHorizontally = false
                it.scrollBy(0, distanceY.toInt())
            } else if (!scrollingY) {
                setupNowLine()
                scrollingX = true
                scrolledHorizontally = true
                val dx = distanceX.toInt()
                channelsAdapter.scrollAll(dx, 0)
                binding?.timeLineRecycler?.scrollBy(dx, 0)

                if (programsLoading) {
                    channelsAdapter.scrollChannelPrograms()
                }

                // While loading, the rows still move but no new range is requested.
                if (isLoading) return true

                val currentScrolledTime = channelsAdapter.getCurrentScrolledTime()
                viewModel.onScrolledToTime(currentScrolledTime)

                // Positive distanceX means the finger moved left, toward later times.
                val direction = if (distanceX > 0) {
                    EPGViewModel.HorizontalScrollDirection.RightDirection
                } else {
                    EPGViewModel.HorizontalScrollDirection.LeftDirection
                }
                viewModel.loadProgramsHorizontally(currentScrolledTime, firstVisibleChannelIndex, direction, initialTime)
            }
        }
        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * Returning true on down keeps the main layout's touch listener receiving the rest of the
     * gesture, which onScroll and onFling need.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    //</editor-fold>

    companion object {
        /**
         * Default day index of the date picker before any label arrives.
         */
        private const val TODAY_PICKER_IDX = 1
        private const val RV_TOP_POSITION = 0
        /**
         * Deep link of the EPG destination used by navigateToEPG.
         */
        const val EPG_DEEPLINK = "flow://epg"

        /**
         * Opens the EPG as the start destination of its tab from any caller holding a
         * NavController.
         */
        fun navigateToEPG(navController: NavController){
            val deepLink = EPG_DEEPLINK.toUri()
            navController.navigateToStartDestinationInAnotherTab(deepLink)
        }
    }
}
