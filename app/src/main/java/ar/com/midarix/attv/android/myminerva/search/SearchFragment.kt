/*
 * Runs a content search screen. Navigation arguments either prefill a term and search at once, or
 * load the search history, and they choose which StripesHandler maps each SearchContentType to a
 * layout container. When the network is up at view creation, the fragment observes the view
 * model's result lists and rebuilds one holder per content type. After each rebuild,
 * checkCantEmpty switches between the results and no-results layouts, and the no-results path may
 * offer a "did you mean" hint built from predictionWord. Typed text reaches the view model only
 * through a TextWatcher that is added in onResume and removed in onPause.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.PrimeVideoStripeAdapter
import ar.com.midarix.attv.android.myminerva.adapters.StripeAdapter
import ar.com.midarix.attv.android.myminerva.adapters.TvChannelsAdapter
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSearchBinding
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingImpl
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.extensions.increaseTapeableArea
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.showKeyboard
import ar.com.midarix.attv.android.myminerva.gop.GridOfPostersView
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.widgets.ChannelStripeView
import ar.com.midarix.attv.android.myminerva.widgets.PrimeVideoStripeView
import ar.com.midarix.attv.android.myminerva.widgets.StripeView
import ar.com.valrorel.torefactor.setVisible
import kotlinx.coroutines.launch
import me.xdrop.fuzzywuzzy.FuzzySearch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : Fragment() {
    /**
     * Assigned in onCreateView; every listener and observer below reads it, so none of them may
     * run before the view is created.
     */
    lateinit var binding: FragmentSearchBinding
    /**
     * Keeps the watcher created in the latest onResume so onPause can remove that same instance.
     * Otherwise each resume would stack another watcher and fire one search per watcher on every
     * edit.
     */
    private var searchTermTextWatcher: TextWatcher? = null
    /**
     * Assigned in setupInitialConfig, which onViewCreated runs before setupNetworkAvailableUI
     * registers the observers that call getHolderBy.
     */
    private lateinit var stripeHandler: StripesHandler
    private val viewModel: SearchViewModel by viewModel()
    private val args: SearchFragmentArgs by navArgs()
    /**
     * Title of the first item in the most recent non-empty VOD or CNC list. It is empty until such
     * a list arrives and keeps its value until another non-empty list replaces it.
     */
    private var predictionWord: String = ""

    /**
     * Starts true only when no search term was passed. An IME confirm sets it to false; the clear
     * button and showResultsLayout set it back to true.
     */
    var canShowHistory: Boolean = true

    private val imageLoader: ImageLoader by inject()
    private val contentRepository: ContentRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records a screen view under a fixed screen name before any UI setup.
        setupScreenViewAnalytics(this, "Buscador")
        setupInitialConfig()
        setupInitialUI()
        // Recommended content is requested before the network check, so the request is made on
        // both the online and offline paths.
        viewModel.getRecContent()
        // Connectivity is checked once per view creation; the offline path only registers its
        // retry listener and never registers the result observers.
        if (NetworkConnectivityManager.isNetworkAvailable()) {
            setupNetworkAvailableUI()
        } else {
            setupNetworkNotAvailableUI()
        }
    }

    private fun setupInitialConfig() {
        // Null, empty and whitespace-only terms all count as "no term", so history is shown for
        // them.
        canShowHistory = args.searchTerm.isNullOrBlank()
        if (args.searchTerm.isNullOrBlank().not()) {
            binding.searchToolbarContent.txtToolbarSearch.setText(args.searchTerm)
            // The text set just above happens before onResume attaches the watcher, so the search
            // must be started here by hand or the prefilled term would never be searched. The
            // not-null assertions hold because isNullOrBlank was false.
            onSearchTextChanged(args.searchTerm!!)
            // Saves the trimmed term, so a passed "  dune " is stored as "dune".
            viewModel.saveHistory(args.searchTerm!!.trim())
        } else {
            viewModel.getAllHistoryValues()
        }
        // All three branches pass the same ten containers in the same order, so only the chosen
        // class decides which container getHolderBy returns for each type. comeFromEPG is tested
        // first, so it wins when both flags are true.
        stripeHandler = with(binding.searchContentLayout) {
            if (args.comeFromEPG) {
                TVSchedulePriorityStripes(
                    llContainer1, llContainer2,
                    llContainer3, llContainer4,
                    llContainer5, llContainerCNC1,
                    llContainerCNC2, llContainerCNC3,
                    llContainerCNC4, llContainerCNC5
                )
            } else if (args.comeFromREC) {
                RECPriorityStripes(
                    llContainer1, llContainer2,
                    llContainer3, llContainer4,
                    llContainer5, llContainerCNC1,
                    llContainerCNC2, llContainerCNC3,
                    llContainerCNC4, llContainerCNC5
                )
            } else {
                VODPriorityStripes(
                    llContainer1, llContainer2,
                    llContainer3, llContainer4,
                    llContainer5, llContainerCNC1,
                    llContainerCNC2, llContainerCNC3,
                    llContainerCNC4, llContainerCNC5
                )
            }
        }
    }

    private fun setupInitialUI() {
        // Clearing the field while the watcher is attached also runs onSearchTextChanged with
        // blank text, which clears the view model's stripes without starting a search.
        binding.searchToolbarContent.imgCloseToolbarSearch.setOnClickListener {
            binding.searchToolbarContent.txtToolbarSearch.setText("")
            with(binding.searchContentLayout) {
                // Each child of stripesContainer is cast to ViewGroup, so a child of any other
                // kind would throw ClassCastException here.
                stripesContainer.children.forEach {
                    (it as ViewGroup).removeAllViews()
                }
                setVisibilityToViews(false, clNoResultSearch, predictionTxt)
                setVisibilityToViews(true, txtInitialStateSearch, recyclerHistorySearch)
            }
            canShowHistory = true
            viewModel.getAllHistoryValues()
        }

        // Accepts the DONE, NEXT and SEARCH actions or an Enter key event. It returns false so the
        // action is not consumed and the default editor handling still runs.
        binding.searchToolbarContent.txtToolbarSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                event?.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // A blank field confirms an empty string and saves no history entry (see
                // saveCurrentSearch).
                val searchTerm = saveCurrentSearch()
                viewModel.onConfirmSearchTerm(searchTerm)
                canShowHistory = false
            }
            false
        }

        // Setting the text triggers the watcher, so tapping the hint runs a new search for
        // predictionWord. If predictionWord is still empty, this clears the field instead.
        binding.searchContentLayout.predictionTxt.setOnClickListener {
            binding.searchToolbarContent.txtToolbarSearch.setText(predictionWord)
        }

        binding.searchToolbarContent.imgToolbarSearch.apply {
            // Enlarges the icon's touch area by the INCREASE_TAPEABLE_AREA_DP constant.
            increaseTapeableArea(INCREASE_TAPEABLE_AREA_DP)
            setOnClickListener {
                // The term is saved before back navigation, so leaving through the icon still
                // records what was typed.
                saveCurrentSearch()
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Trims the text, and whitespace-only input becomes null, so nothing is saved and "" is
     * returned. For example "  dune  " is saved and returned as "dune".
     */
    private fun saveCurrentSearch(): String {
        val searchTerm = binding.searchToolbarContent.txtToolbarSearch
            .text
            .toString()
            .trim()
            .ifBlank { null }
        searchTerm?.let { viewModel.saveHistory(it.trim()) }
        return searchTerm ?: ""
    }

    /**
     * Syncs the close button with any text set while no watcher was attached, such as the
     * prefilled term, before attaching a new watcher.
     */
    override fun onResume() {
        super.onResume()
        with(binding.searchToolbarContent.txtToolbarSearch) {
            binding.searchToolbarContent.imgCloseToolbarSearch
                .setVisible(text.isNotEmpty())

            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // no-op
                }

                // Only this callback acts. It fires for typing and for programmatic setText alike,
                // with the full current text.
                override fun afterTextChanged(s: Editable?) {
                    onSearchTextChanged(s.toString())
                }
            }
            addTextChangedListener(textWatcher)
            searchTermTextWatcher = textWatcher
        }

        // Runs on every resume, after the watcher is attached.
        showMiniPlayerIfCast()
    }

    private fun showMiniPlayerIfCast() {
        // Looks up the cast container in the hosting activity. The nullable chain makes this a
        // no-op when the fragment has no activity or the layout lacks that view.
        activity?.findViewById<FragmentContainerView>(R.id.cast_fragment)?.setVisible()
    }

    /**
     * Stripes from the previous term are cleared first so results for different terms never mix.
     * The text is sent untrimmed, so "a " is searched as "a ".
     */
    private fun onSearchTextChanged(searchText: String) {
        viewModel.clearArrayStripe()
        val requestSearch = searchText.isNotBlank()
        binding.searchToolbarContent.imgCloseToolbarSearch.setVisible(requestSearch)
        // Blank text only hides the close button and stops here, so clearing the field leaves the
        // stripes empty and sends no request.
        if (requestSearch) viewModel.searchStripes(searchText)
    }

    override fun onPause() {
        super.onPause()
        // Detaches the watcher so text changes while paused, for example from restored state,
        // start no searches.
        searchTermTextWatcher?.let {
            binding.searchToolbarContent.txtToolbarSearch.removeTextChangedListener(it)
        }
    }

    private fun setupNetworkNotAvailableUI() {
        with(binding.noNetworkLayout) {
            noNetworkMsgTxtMyContent.text = getString(
                R.string.can_search_with_connection
            )
            noNetworkContainer.setVisible(true)
        }
        setVisibilityToViews(
            false,
            binding.searchContentLayout.searchContainer, binding.searchToolbar
        )
        // Retry only navigates through the recreateSearch action; the connectivity check itself
        // runs again in onViewCreated.
        binding.noNetworkLayout.retryNetworkTxt.setOnClickListener {
            findNavController().navigate(
                SearchFragmentDirections.recreateSearch()
            )
        }
    }

    private fun setupNetworkAvailableUI() {
        // Observers are registered only on this online path, so offline no result list ever
        // reaches the UI.
        initObservers()
        initContentStripesObservers()
        with(binding.searchToolbarContent.txtToolbarSearch) {
            // The field must be focusable in touch mode before showKeyboard so it can take focus
            // for input.
            isFocusableInTouchMode = true
            showKeyboard(this)
        }
    }

    private fun initObservers() {
        viewModel.showProgressBar.observe(viewLifecycleOwner) { visibility ->
            binding.searchToolbarContent.pbSearch.setVisible(visibility)
        }

        // Each emission replaces the previous grid with a new one built from a copy of the list,
        // capped at 8 posters and shown without titles.
        viewModel.recommendations.observe(viewLifecycleOwner) { result ->
            binding.searchContentLayout.llContainerRecommSearch
                .apply {
                    removeAllViews()
                    addView(
                        GridOfPostersView(
                            requireActivity(),
                            ArrayList(result),
                            showTitles = false,
                            maxItems = 8,
                            clickDip = GoToDIPListenerImp(findNavController()),
                            continueWatchingDialog = GoToBSContinueWatchingImpl(findNavController()),
                            addQueueRecordingEnabled = true,
                            imageLoader = imageLoader
                        )
                    )
                    setVisible(true)
                }
        }

        // Acts only when contentIfNotHandled returns content, and HideHistory is the only event
        // handled. Clearing focus drops the field's focus along with the hidden history.
        viewModel.navigateToDetails.observe(viewLifecycleOwner) { details ->
            details.contentIfNotHandled?.let { fromEffect ->
                when (fromEffect) {
                    SearchActivityEvent.HideHistory -> {
                        this.hideHistory()
                        binding.searchToolbarContent.txtToolbarSearch.clearFocus()
                    }
                }
            }
        }

        // repeatOnLifecycle starts the collection each time the view reaches RESUMED and cancels
        // it when the view drops below RESUMED. The launch is tied to the view lifecycle scope, so
        // it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.collectWhileResumed(this@SearchFragment)
            }
        }
    }

    @Suppress("LongMethod")
    private fun initContentStripesObservers() {
        with(viewModel) {
            // The holder is emptied on every emission, so it holds at most one channel stripe,
            // which is what checkCantEmpty counts.
            channelList.observe(viewLifecycleOwner) { channelList ->
                with(stripeHandler.getHolderBy(SearchContentType.CHANNELS)) {
                    removeAllViews()

                    // Drops channels whose rating is exactly "TVMA" or "NC-17" (case-sensitive).
                    // If every channel is dropped, the holder stays empty.
                    channelList
                        .filter { !arrayOf("TVMA", "NC-17").contains(it.parentalLevel.rating) }
                        .run {
                            if (isNotEmpty()) {
                                addView(
                                    ChannelStripeView(
                                        imageLoader,
                                        contentRepository,
                                        viewModel,
                                        requireContext()
                                    ).apply {
                                        displayData(
                                            requireActivityAsAppCompatActivity(),
                                            toMutableList(),
                                            getString(R.string.search_stripe_channels),
                                            object : TvChannelsAdapter.OnContentClicked {
                                                override fun onClicked(
                                                    position: Int,
                                                    contentType: String,
                                                    titleContent: String
                                                ) {
                                                    // Adapter positions are zero-based, so the first
                                                    // item is logged as position 1.
                                                    viewModel.logStripeItemSearchClickedAnalytics(
                                                        position + 1,
                                                        getString(R.string.search_stripe_channels),
                                                        contentType,
                                                        titleContent
                                                    )
                                                }
                                            }
                                        )
                                    }
                                )
                            }
                        }
                    // Runs after every list because any list may be the only non-empty one.
                    checkCantEmpty()
                }
            }

            // Unlike the VOD and CNC lists, TV guide results never update predictionWord.
            tvGuideList.observe(viewLifecycleOwner) { tvGuidePlayLiveProgList ->
                updateContainer(
                    SearchContentType.TV_SCHEDULE,
                    tvGuidePlayLiveProgList,
                    getString(R.string.search_stripe_tv_guide)
                )
                checkCantEmpty()
            }

            vodList.observe(viewLifecycleOwner) { result ->
                updateContainer(
                    SearchContentType.VOD,
                    result,
                    getString(R.string.search_stripe_vod)
                )
                if (result.isNotEmpty()) {
                    // Several observers write this field, so the last non-empty list to arrive
                    // wins. If VOD delivers "Dune" and HBO later delivers "Dunkirk", the hint uses
                    // "Dunkirk".
                    predictionWord = result[0].title
                }
                checkCantEmpty()
            }

            recList.observe(viewLifecycleOwner) { recordedContentList ->
                with(stripeHandler.getHolderBy(SearchContentType.REC)) {
                    removeAllViews()
                    recordedContentList
                        .takeIf { it.isNotEmpty() }
                        ?.run {
                            // The items reach this stripe through stripeItem while the positional
                            // list argument is empty. Its analytics stripe name is the same
                            // tab_text_3 string used as its title.
                            addView(
                                StripeView(
                                    requireActivity(),
                                    arrayListOf(),
                                    object : StripeAdapter.OnContentClicked {
                                        override fun onClicked(
                                            position: Int,
                                            contentType: String,
                                            titleContent: String
                                        ) {
                                            viewModel.logStripeItemSearchClickedAnalytics(
                                                position + 1,
                                                getString(R.string.tab_text_3),
                                                contentType,
                                                titleContent
                                            )
                                        }
                                    },
                                    stripeItem = recordedContentList.toMutableList(),
                                    analyticsSubMenu = "records",
                                    titleStripe = getString(R.string.tab_text_3),
                                    isSearchStripe = true,
                                    clickDip = GoToDIPListenerImp(findNavController()),
                                    continueWatchingDialog = GoToBSContinueWatchingImpl(
                                        findNavController()
                                    ),
                                    imageLoader = imageLoader
                                )
                            )
                        }
                    checkCantEmpty()
                }
            }
            primeVideoList.observe(viewLifecycleOwner) { primeVideoContentModels ->
                with(stripeHandler.getHolderBy(SearchContentType.PRIME_VIDEO)) {
                    removeAllViews()
                    // An empty list leaves the holder empty.
                    if (primeVideoContentModels.isNotEmpty()) {
                        addView(
                            PrimeVideoStripeView(
                                this@SearchFragment.requireActivityAsAppCompatActivity(),
                                elements = primeVideoContentModels,
                                object : PrimeVideoStripeAdapter.OnContentClicked {
                                    override fun onClicked(
                                        position: Int,
                                        contentType: String,
                                        titleContent: String
                                    ) {
                                        // This stripe logs contentType as both the stripe name and
                                        // the content type, unlike the other stripes, which log
                                        // their title.
                                        viewModel.logStripeItemSearchClickedAnalytics(
                                            position + 1,
                                            contentType,
                                            contentType,
                                            titleContent
                                        )
                                    }
                                },
                                viewModel.parentalControlRepository,
                                imageLoader
                            )
                        )
                    }
                    checkCantEmpty()
                }
            }
            cncHBOList.observe(viewLifecycleOwner) {
                updateContainer(
                    SearchContentType.CNC_HBO, it,
                    getTitleStripeCNC(getString(R.string.txt_cnc_hbo))
                )
                if (it.isNotEmpty()) {
                    predictionWord = it[0].title
                }
                checkCantEmpty()
            }
            // The flag is read once, when the observers are registered. If it is off, the
            // CNC_UNIVERSAL holder gets no views from this fragment, and checkCantEmpty sees a
            // child count of 0 for it.
            if (ConfigManager.isFeatureFlagEnabled("PACK_UNIVERSAL")) {
                cncUniversalList.observe(viewLifecycleOwner) {
                    updateContainer(
                        SearchContentType.CNC_UNIVERSAL, it,
                        getTitleStripeCNC(getString(R.string.txt_cnc_universal))
                    )
                    if (it.isNotEmpty()) {
                        predictionWord = it[0].title
                    }
                    checkCantEmpty()
                }
            }
            cncStartList.observe(viewLifecycleOwner) {
                updateContainer(
                    SearchContentType.CNC_START, it,
                    getTitleStripeCNC(getString(R.string.txt_cnc_start))
                )
                if (it.isNotEmpty()) {
                    predictionWord = it[0].title
                }
                checkCantEmpty()
            }
            cncDisneyList.observe(viewLifecycleOwner) {
                updateContainer(
                    SearchContentType.CNC_DISNEY, it,
                    getTitleStripeCNC(getString(R.string.txt_cnc_disney))
                )
                if (it.isNotEmpty()) {
                    predictionWord = it[0].title
                }
                checkCantEmpty()
            }
            cncParamountList.observe(viewLifecycleOwner) {
                updateContainer(
                    SearchContentType.CNC_PARAMOUNT, it,
                    getTitleStripeCNC(getString(R.string.txt_cnc_paramount))
                )
                if (it.isNotEmpty()) {
                    predictionWord = it[0].title
                }
                checkCantEmpty()
            }
        }
    }

    /**
     * Walks SearchContentType values in declaration order and stops at the first holder with any
     * child. Because it runs after each list, an early empty list shows the no-results layout
     * until a later non-empty list switches to results.
     */
    private fun checkCantEmpty() {
        SearchContentType.values().forEach {
            if (stripeHandler.getHolderBy(it).childCount > 0) {
                binding.searchContentLayout.txtInitialStateSearch.setVisible(false)
                // Returning here skips showNoResultsLayout, so recommendations are loaded only
                // when every holder is empty.
                showResultsLayout()
                return
            }
        }
        showNoResultsLayout()
    }

    /**
     * When predictionWord is empty, predictionTxt keeps whatever text and visibility it already
     * had.
     */
    private fun showNoResultsLayout() {
        if (predictionWord.isNotEmpty()) {
            val similarity =
                FuzzySearch.ratio(
                    binding.searchToolbarContent.txtToolbarSearch.text.toString(),
                    predictionWord
                )
            // FuzzySearch.ratio returns a score from 0 to 100. The hint text is set only for
            // scores strictly above 50, so exactly 50 does not set it and clears it instead.
            if (similarity > 50) { // accept 50% Prediction
                binding.searchContentLayout.predictionTxt.text =
                    getString(R.string.did_you_mean, predictionWord)
                setVisibilityToViews(true, binding.searchContentLayout.predictionTxt)
            } else {
                // Only the text is blanked; a hint shown earlier stays visible with empty text.
                binding.searchContentLayout.predictionTxt.text = ""
            }
        }
        setupResultsLayoutsVisibility(false)
        // Requests recommendations each time no results are found; the recommendations observer
        // then rebuilds the poster grid.
        viewModel.loadRecommendations()
        binding.searchContentLayout.txtInitialStateSearch.setVisible(false)
    }

    private fun showResultsLayout() {
        setupResultsLayoutsVisibility(true)
        // Re-enables history after any results appear, including a search confirmed through the
        // IME.
        if (!canShowHistory) canShowHistory = true
    }

    /**
     * The flag is inverted, so show = true hides clNoResultSearch and show = false shows it. No
     * other view is touched.
     */
    private fun setupResultsLayoutsVisibility(show: Boolean) {
        setVisibilityToViews(
            !show,
            binding.searchContentLayout.clNoResultSearch
        )
    }

    /**
     * Shared by the TV guide, VOD and CNC observers. Each call empties the holder and adds at most
     * one stripe, so each holder has either zero or one child.
     */
    private fun updateContainer(
        searchType: SearchContentType,
        contentList: List<ContentModel>,
        stripeName: String
    ) {
        with(stripeHandler.getHolderBy(searchType)) {
            removeAllViews()
            if (contentList.isNotEmpty()) {
                addView(
                    StripeView(
                        requireActivity(),
                        contentList.toMutableList(),
                        object : StripeAdapter.OnContentClicked {
                            override fun onClicked(
                                position: Int,
                                contentType: String,
                                titleContent: String
                            ) {
                                // Logs the 1-based position under the stripe's display name, for
                                // example the first VOD item as position 1.
                                viewModel.logStripeItemSearchClickedAnalytics(
                                    position + 1,
                                    stripeName,
                                    contentType,
                                    titleContent
                                )
                            }
                        },
                        titleStripe = stripeName,
                        isSearchStripe = true,
                        clickDip = GoToDIPListenerImp(findNavController()),
                        continueWatchingDialog = GoToBSContinueWatchingImpl(findNavController()),
                        imageLoader = imageLoader
                    ).apply {
                        // On an item tap, saves the field's text as it is at tap time, trimmed,
                        // and skips blank text. A search made by typing alone is therefore
                        // recorded once a result is opened.
                        adapter.decorateClickListener {
                            with(binding.searchToolbarContent.txtToolbarSearch) {
                                if (text.isNotBlank()) {
                                    viewModel.saveHistory(text.toString().trim())
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Public so the HideHistory event, and any holder of this fragment, can hide the history list
     * and drop its child views.
     */
    fun hideHistory() {
        with(binding.searchContentLayout.recyclerHistorySearch) {
            setVisible(false)
            removeAllViews()
        }
    }

    private companion object {
        /**
         * Passed to increaseTapeableArea for the search icon's touch target.
         */
        const val INCREASE_TAPEABLE_AREA_DP = 12
    }
}
