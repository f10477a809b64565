/*
 * Shows a screen-wide grid of content posters whose source is chosen from its navigation
 * arguments: a paged unfiltered list from the view model, a stripe's contents from the view model,
 * or filter results fetched from the content API. deserializeIntent makes that choice; it runs
 * once from onViewCreated with the navigation arguments and again whenever the filters screen
 * returns a result, with an updated bundle. The fragment-level fields filterContentModel,
 * hasOnDemandId, progress, isNextPageLoading and gridOfPosterView are shared by these paths.
 * setupGridUI must create gridOfPosterView before addItemsToGrid or setItemsToGrid touch it,
 * because that field is lateinit.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.StripeAdapter
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.api.APIGateway
import ar.com.midarix.attv.android.myminerva.databinding.FragmentGopBinding
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingImpl
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.search.SearchFragmentArgs
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.noNetworkDialog
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.utils.setupItemsMenu
import ar.com.midarix.attv.android.myminerva.utils.setupTopAppBar
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.FiltersContract
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.FiltersContractModel
import ar.com.midarix.attv.android.myminerva.viewmodel.GOPViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.midarix.attv.android.myminerva.widgets.GridOfPostersView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GOPFragment : Fragment() {

    /**
     * Assigned in onCreateView; every UI access goes through safe calls, so a null binding turns
     * UI updates into no-ops instead of crashes.
     */
    var binding: FragmentGopBinding? = null
    lateinit var contentList: List<ContentModel>
    /**
     * Replaced with a new instance on every setupGridUI call, so items added earlier are discarded
     * along with the old view.
     */
    private lateinit var gridOfPosterView: GridOfPostersView
    /**
     * Resolved lazily through Koin, receiving the navigation args plus two fixed string
     * parameters.
     */
    private val viewModel by viewModel<GOPViewModel> { parametersOf(args, "vm2", "vm3") }
    private val selectedProfileViewModel: SelectedProfileViewModel by viewModel()
    /**
     * Replaced wholesale when the bundle carries FILTERS_MODEL; otherwise deserializeIntent
     * appends ids from ACTIVE_FILTERS to its active list.
     */
    private var filterContentModel = FilterContentsModel()
    private val args: GOPFragmentArgs by navArgs()
    /**
     * Progress view opened for paged or stripe loads and closed by the LiveData observers once a
     * list arrives.
     */
    private var progress: ViewGroup? = null
    /**
     * Prevents overlapping filter page requests; cleared by both callbacks, and also when a short
     * last page arrives.
     */
    private var isNextPageLoading = false
    /**
     * Set when ACTIVE_FILTERS contains id 0; it only forces the filter button to be visible.
     */
    private var hasOnDemandId = false

    companion object {
        private const val NO_FILTERS_APPLIED = 0

        /**
         * Bundle keys read by deserializeIntent; other methods read the title and position with
         * the literal strings "title" and "position".
         */
        const val POSITION = "position"
        const val TITLE = "title"
        const val ACTIVE_FILTERS = "activeFilters"
        const val STRIPE_URI = "stripeUri"
        const val SHOW_AS_GOP = "showContentAsGridOfPosters"
        const val FILTERS_MODEL = "filterContentsModel"
        const val GRID_PAGED = "gridPaged"
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * registerForActivityResult requires. A null result, such as a cancelled screen, changes
     * nothing. Otherwise the returned filters, title and position are written over a copy of the
     * navigation args, and SHOW_AS_GOP is forced on. deserializeIntent therefore takes its
     * FILTERS_MODEL branch and rebuilds the grid.
     */
    private val filterActivityLauncher = registerForActivityResult(FiltersContract()) { result ->
        result?.let {
            with(args.toBundle()) {
                putString(FILTERS_MODEL, Utils.serializeToJson(it.filters))
                putString(TITLE, it.title)
                putInt(POSITION, it.position)
                putBoolean(SHOW_AS_GOP, true)
                deserializeIntent(this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGopBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreenViewAnalytics(this, "GOP")
        initActionbar()
        setupClickListeners()
        stateOfConnection()
        // Runs before setupObservables, which is harmless because a LiveData observer still
        // receives the latest value when it attaches later.
        deserializeIntent(args.toBundle())
        setupObservables()
    }

    private fun setupObservables() {
        // Only non-empty lists are appended, but the progress view is closed on every emission, so
        // an empty page still dismisses the spinner.
        viewModel.contentList.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty())
                addItemsToGrid(list)
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
        }
    }

    private fun setupStripeContentListObserver() {
        // Each emission replaces the grid contents instead of appending, unlike the paged
        // observer.
        viewModel.getStripeContentList().observe(viewLifecycleOwner) { list ->

            /** Reutilice el adapter que se instancio cuando los filtros se aplicaron la primera vez */
            setItemsToGrid(list)
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
        }

    }

    /**
     *  Verify Network connectivity
     */
    private fun stateOfConnection() {
        // Checked once when the view is created; after that only the retry button rechecks
        // connectivity.
        if (!NetworkConnectivityManager.isNetworkAvailable()) {
            binding?.noNetworkDrawer?.root?.isVisible = true
            binding?.llContainerStoreFront?.isVisible = false
        } else {
            binding?.noNetworkDrawer?.root?.isVisible = false
            binding?.llContainerStoreFront?.isVisible = true
        }
    }


    private fun initActionbar() {
        binding?.toolbarStoreFront.apply {
            this?.apply {
                this.inflateMenu(R.menu.home)
                // A missing "title" argument yields an empty toolbar title.
                this.title =
                    if (arguments?.getString("title") == null) "" else arguments?.getString("title")
                setupMenu(this.menu)
                this@GOPFragment.setupTopAppBar(this)
            }
        }

        // Each navigation event's unhandled content is passed to Utils together with the hosting
        // activity.
        selectedProfileViewModel.noSelectedProfileNavEvent.apply {

            observe(viewLifecycleOwner) { navEventDestination ->
                Utils.onNoSelectedProfileEvents(
                    navEventDestination.getContentIfNotHandled(), requireActivityAsAppCompatActivity()
                )

            }
        }

    }

    private fun setupMenu(menu: Menu) {
        selectedProfileViewModel.selectedProfile.apply {

            // Every selected-profile emission rebuilds the menu items and re-installs the click
            // listener; the !! throws if the emitted profile is null.
            observe(viewLifecycleOwner) { result ->
                menu.setupItemsMenu(requireContext(), result!!, null, findNavController())
                /** Search Item, home has his own search icon */
                binding?.toolbarStoreFront?.setOnMenuItemClickListener { menuItem ->

                    when (menuItem.itemId) {

                        // Returning true consumes the click; any other item returns false and is
                        // left to the default handling.
                        R.id.searchHome -> {

                            // Send analytics
                            Analytics.logEvent(
                                "Nav_Panel", Pair("Item", "Búsqueda")
                            )
                            findNavController().navigate(
                                R.id.go_to_search,
                                SearchFragmentArgs().toBundle()
                            )
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        setRetryButton()
    }

    /**
     * The button is shown for the on-demand id, for any active or applied filter, or in all-titles
     * mode; its badge reflects the current filter count.
     */
    private fun setButtonFilter(isAllTitles: Boolean = false) {
        val title = arguments?.getString("title") ?: ""
        val position = arguments?.getInt("position", 0) ?: 0

        val renderBtnFilterCondition =
            hasOnDemandId || filterContentModel.hasActiveOrAppliedFilters() || isAllTitles
        binding?.btnFiltersStoreFront?.root?.apply {

            setIsVisible(renderBtnFilterCondition)
            setupFiltersBtnUI(filterContentModel.filtersActiveOrAppliedCount())
            setOnClickListener {
                onFilterButtonClicked(title, position, it)
            }
        }
    }

    /**
     * Opens the filters screen, or shows the no network dialog when offline
     */
    private fun onFilterButtonClicked(
        filterTitle: String,
        activePosition: Int,
        view: View
    ) {

        // Connectivity is checked at click time, so going offline after the screen loads still
        // shows the dialog.
        if (NetworkConnectivityManager.isNetworkAvailable()) {
            goToFilterActivity(filterTitle, activePosition)
        } else {
            noNetworkDialog(requireActivity())
        }

    }

    /**
     * Onclick retry button
     * (Go back to this screen for connectivity test)
     */
    private fun setRetryButton() {
        binding?.noNetworkDrawer?.retryNetworkStore?.setOnClickListener {
            onRetryClicked(it)
        }
    }

    /**
     * While still offline the click does nothing; otherwise the same arguments are sent through
     * recreate_gop to produce a fresh instance of this screen.
     */
    private fun onRetryClicked(view: View) {
        if (NetworkConnectivityManager.isNetworkAvailable()) {
            recreateGOPFragment()
        }
    }

    private fun recreateGOPFragment() {
        findNavController().navigate(
            R.id.recreate_gop,
            arguments
        )
    }

    private fun goToFilterActivity(filterTitle: String, activePosition: Int) {
        // Carries the current filters, title and position to the filters screen; its result comes
        // back through filterActivityLauncher.
        val model = FiltersContractModel(filterContentModel, filterTitle, activePosition)
        filterActivityLauncher.launch(model)
    }

    /**
     * Example: ACTIVE_FILTERS "[3,5]" without SHOW_AS_GOP adds 3 and 5 to the active list and
     * falls through to the one-shot POST request below. "[0]" only sets hasOnDemandId, so with
     * SHOW_AS_GOP and a non-blank STRIPE_URI the stripe grid is shown.
     */
    private fun deserializeIntent(intent: Bundle) {
        /** Filters extra data **/
        val gson = GsonBuilder().serializeNulls().create()

        if (intent.containsKey(FILTERS_MODEL)) {
            // The !! assumes the key maps to a non-null string; a present key with a null value
            // throws here.
            filterContentModel =
                gson.fromJson(
                    intent.getString(FILTERS_MODEL)!!.reader(),
                    FilterContentsModel::class.java
                )

            // A filter model with no active or applied filters resets the badge and falls back to
            // the paged unfiltered view, returning before the button and grid setup below.
            if (!filterContentModel.hasActiveOrAppliedFilters()) {
                setupFiltersBtnUI(0)
                generatePagedView()
                return
            }

        } else {
            //This means all titles was clicked
            if (intent.getBoolean(GRID_PAGED, false)) {
                // All-titles mode: the filter button is shown even without filters.
                setButtonFilter(true)
                generatePagedView()
                return
            } else
                if (intent.containsKey(ACTIVE_FILTERS)) {
                    val listIdFilters = intent.getString(ACTIVE_FILTERS)
                    listIdFilters?.let {
                        val parsedFilters: List<Int> = Gson().fromJson(
                            it.reader(), object : TypeToken<List<Int>>() {}.type
                        )

                        // If 0 is present, every other parsed id is ignored: "[0,4]" sets
                        // hasOnDemandId and never adds 4.
                        if (parsedFilters.contains(0)) {
                            hasOnDemandId = true
                        } else {
                            filterContentModel.active.addAll(parsedFilters)
                        }

                    }
                }

        }
        setButtonFilter()

        // With filters, a paged grid is loaded through renderContentFromFilters. Without filters,
        // a grid is created only for a non-blank STRIPE_URI, and the stripe observer fills it.
        if (intent.containsKey(SHOW_AS_GOP)) {
            if (filterContentModel.hasActiveOrAppliedFilters()) {
                initGrid(true)
                renderContentFromFilters()

            } else {
                val stripeUri = intent.getString(STRIPE_URI, "")
                if (stripeUri.isNotBlank()) {
                    initGrid(false)
                    progress = Utils.showProgress(requireActivity())
                    setupStripeContentListObserver()
                }
            }
        } else if (filterContentModel.hasActiveOrAppliedFilters()) {
            // One object per filter id: ids 3 and 5 give
            // [{"filters":[3],"adult":false},{"filters":[5],"adult":false}]. An exception ends the
            // loop silently, leaving only the sets built so far.
            val body = JSONArray()
            try {
                for (filterId in filterContentModel.activeAndAppliedFilters()) {
                    val singleSet = JSONObject()
                    singleSet.put("filters", JSONArray().put(filterId.toInt()))
                    singleSet.put("adult", false)
                    body.put(singleSet)
                }
            } catch (ignored: Exception) {

            }

            // A local spinner that shadows the progress field, so only this request's callbacks
            // close it.
            val progress = Utils.showProgress(requireActivity())

            val onFailure: (Throwable) -> Unit = {
                Utils.closeProgress(requireActivity(), progress)
            }

            val onComplete: (response: List<FilterContentsModel>) -> Unit = { result ->
                with(result.first()) {
                    addItemsToGrid(this.contents!!)
                    Utils.closeProgress(requireActivity(), progress)
                }
            }

            APIGateway.retrofitInstance.create(APIGateway.Content::class.java)
                .filter(Store.accountJWT, body.toString().toRequestBody("application/json".toMediaTypeOrNull()))
                .enqueue(object : Callback<List<FilterContentsModel>> {
                    override fun onFailure(call: Call<List<FilterContentsModel>>, t: Throwable) {
                        onFailure(t)
                    }

                    override fun onResponse(
                        call: Call<List<FilterContentsModel>>,
                        response: Response<List<FilterContentsModel>>
                    ) {
                        val result = response.body()
                        // A null body, which Retrofit also gives for non-2xx responses, or an
                        // empty list, closes the spinner and leaves the grid unchanged.
                        if (result.isNullOrEmpty()) {
                            Utils.closeProgress(requireActivity(), progress)
                        } else {
                            onComplete(result)
                        }
                    }

                })
        }
    }

    private fun setupFiltersBtnUI(activeOrAppliedFiltersCount: Int) {
        // A positive count replaces the filter icon with the number; zero or less shows the icon
        // again.
        if (activeOrAppliedFiltersCount > 0) {
            binding?.btnFiltersStoreFront?.txtFilterNumber?.isVisible = true
            binding?.btnFiltersStoreFront?.txtFilterNumber?.text =
                activeOrAppliedFiltersCount.toString()
            binding?.btnFiltersStoreFront?.idIconFilters?.isVisible = false
        } else {
            binding?.btnFiltersStoreFront?.txtFilterNumber?.isVisible = false
            binding?.btnFiltersStoreFront?.idIconFilters?.isVisible = true
        }
    }

    private fun initGrid(pagerEnabled: Boolean) {

        // When the grid reaches its bottom it passes a page number, which requests that page of
        // filter results.
        setupGridUI(pagerEnabled, onBottomReachedListener = {
            renderContentFromFilters(it)
        })
    }


    /**
     * Llamada inicial en paginado
     */
    private fun generatePagedView() {

        // Later pages show a spinner first, and setupObservables closes it; the first page below
        // is requested without one.
        setupGridUI(true) {
            progress = Utils.showProgress(requireActivity())
            viewModel.getFilterContentModelData(it)
        }
        viewModel.getFilterContentModelData(0)
    }

    /**
     * Llamada para renderizar la grilla por filtros
     */
    private fun renderContentFromFilters(page: Int = 0) {

        // A bottom-reached event arriving while a page is in flight is dropped, not queued.
        if (isNextPageLoading) return
        isNextPageLoading = true
        // Passed to the API as the filter collection with a page number, unlike the hand-built
        // JSON body in deserializeIntent.
        val body = filterContentModel.activeAndAppliedFilters()

        val onNextPageResponse: (response: FilterContentsModel?) -> Unit = { result ->
            result?.let {
                // "VIEW_MORE" placeholder entries are stripped before the size check, so a page of
                // 18 containing one placeholder counts as 17.
                var contents = it.contents
                contents =
                    contents.filterNot { content ->
                        content.id == "VIEW_MORE"
                    }.toMutableList()

                it.contents = contents

                // Fewer than 18 remaining items marks the grid finished so it stops requesting
                // pages: 12 ends paging, while 18 allows another request.
                if (contents.size < 18) {
                    isNextPageLoading = false
                    gridOfPosterView.isLoadingFinished = true
                }
                addItemsToGrid(contents)

            }
        }

        APIGateway.retrofitInstance.create(APIGateway.Content::class.java)
            .filter(Store.accountJWT, body, page = page).enqueue(object : Callback<FilterContentsModel>{
                override fun onResponse(
                    call: Call<FilterContentsModel>,
                    response: Response<FilterContentsModel>
                ) {
                    // The flag is cleared before the body is handled. On failure it is also
                    // cleared, but the grid is neither updated nor marked finished.
                    isNextPageLoading = false
                    onNextPageResponse(response.body())
                }

                override fun onFailure(call: Call<FilterContentsModel>, t: Throwable) {
                    isNextPageLoading = false
                }

            })
    }

    private fun setupGridUI(
        pagerEnabled: Boolean,
        onBottomReachedListener: StripeAdapter.OnBottomReachedListener
    ) {
        // Clears the container so only the newly built grid remains in it.
        binding?.llContainerStoreFront?.removeAllViews()
        gridOfPosterView =
            GridOfPostersView(
                activity = requireActivity(),
                contentList = mutableListOf(),
                onContentClicked = object : StripeAdapter.OnContentClicked {
                    // A poster click here only logs analytics with its position and the screen
                    // title.
                    override fun onClicked(position: Int, type: String, titleContent: String) {
                        viewModel.logStripeItemGOPClickedAnalytics(
                            position,
                            arguments?.getString("title") ?: "",
                        )
                    }
                },
                showBookmarks = false,
                showTitle = false,
                activeFilters = filterContentModel.activeAndAppliedFilters(),
                resizeAdapter = false,
                pagerEnabled = pagerEnabled,
                null,
                0,
                0,
                0,
                goToDIPListener = GoToDIPListenerImp(findNavController()),
                isContinueWatching = (arguments?.getString("title") ?: "") == getString(R.string.continue_watching_txt),
                goToBSContinueWatchingListener = GoToBSContinueWatchingImpl(findNavController()),
                false
                ).apply {
                    // The caller's bottom-reached callback is attached after construction, so each
                    // mode supplies its own paging behaviour.
                    this.onBottomReachedListener = onBottomReachedListener
                }
        binding?.llContainerStoreFront?.addView(gridOfPosterView)
    }

    private fun addItemsToGrid(contentList: List<ContentModel>) {
        // Appends to the items already shown, which paged loads rely on.
        gridOfPosterView.addItems(contentList)
    }

    private fun setItemsToGrid(contentList: List<ContentModel>) {
        // Replaces all items, which the stripe observer uses.
        gridOfPosterView.setItems(contentList)
    }
}
