/*
 * Shows one content page, either the default home page or one chosen by id, by exposing its views
 * to PageViewModelObserverExecutor, which drives the stripe list and the loading, empty and
 * no-network states from PageViewModel. The page request starts in onCreate, before any view
 * exists. onViewCreated then wires the toolbar, title, menu and observers. A page picker opens
 * through a view model event, and its choice comes back through this back stack entry's saved
 * state handle. The fragment then either pops back to home or replaces itself with the chosen
 * page.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.databinding.FragmentPageBinding
import ar.com.midarix.attv.android.myminerva.dialogs.Option
import ar.com.midarix.attv.android.myminerva.dynamicStripe.OnRetryClickedListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.PageViewModelObserver
import ar.com.midarix.attv.android.myminerva.dynamicStripe.PageViewModelObserverExecutor
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.newSearch.listeners.GoToSearchListenerImp
import ar.com.midarix.attv.android.myminerva.pages.PageViewModel
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.setBackgroundInvisible
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.utils.setupItemsMenu
import ar.com.midarix.attv.android.myminerva.utils.setupTopAppBar
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.valrorel.playback.player.presentation.navigateToPlayer
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PageFragment : Fragment(), PageViewModelObserver {

    /**
     * Assigned in onCreateView; the overridden view getters dereference it with !!, so reading any
     * of them before the view is inflated throws.
     */
    private var binding: FragmentPageBinding? = null
    override val imageLoader: ImageLoader by inject()
    /**
     * Created once per fragment, but it is added to the view lifecycle in onViewCreated, so it
     * follows each view rather than the fragment.
     */
    override val fullScreenProgressHandler: FullScreenProgressHandler =
        FullScreenProgressHandler(this)
    private val viewModel by viewModel<PageViewModel>()
    private val selectedProfileViewModel by viewModel<SelectedProfileViewModel>()
    /**
     * Holds the coroutine that feeds product types into the menu; setupMenu cancels it on every
     * profile change so that only one collector rebuilds the menu.
     */
    private var productTypeJob: Job? = null
    override var transitionInProcess: Boolean = false
    override val showParallaxAnimation: Boolean = false
    private val myListChangesDataSource: MyListChangesDataSource by inject()
    private val continueWatchingChangesDataSource: ContinueWatchingChangesDataSource by inject()
    override var positionDrawer: Int = 0
    override val noNetworkLayout: View
        get() = binding!!.noNetworkStoreHome.root

    override val btnRetryNoNetwork: View
        get() = binding!!.noNetworkStoreHome.retryNetworkStore

    override val emptyStateLayout: ViewGroup
        get() = binding!!.clEmptyState

    override val progressLoading: View
        get() = binding!!.progressLoading

    override val clSections: ViewGroup
        get() = binding!!.clSections

    override val emptyStateTxt: View
        get() = binding!!.txtEmptyState

    override val btnRetry: View
        get() = binding!!.btnRetryStripes

    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    override val activity: AppCompatActivity
        get() = requireActivityAsAppCompatActivity()

    override val verticalStripesRV: RecyclerView
        get() = binding!!.recyclerViewStripesHome

    override val topAppBar: AppBarLayout
        get() = binding!!.appBarHome

    /**
     * Each read builds a new listener; its retry passes true, so the page reloads even when
     * stripes are already present.
     */
    override val onRetryClickedListener: OnRetryClickedListener
        get() = object : OnRetryClickedListener {
            override fun onRetryClicked() {
                fetchPage(true)
            }
        }

    override val navController: NavController
        get() = findNavController()

    private val args by navArgs<PageFragmentArgs>()
    override var relatedPackId: String? = null
    override val marginTopDumbView: View? = null
    /**
     * Requesting here rather than per view means a new view does not refetch, and fetchPage also
     * skips the request when the surviving view model already holds stripes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchPage()
    }

    /**
     * Runs on every stop, including when another screen covers this one.
     */
    override fun onStop() {
        super.onStop()
        viewModel.resetPacksUseCase()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so a new view registers the handler again.
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)
        initActionbar()
        checkDeepLinkPackError()

        // Connects the view model and the my-list and continue-watching change sources to the
        // views this fragment exposes; the lambda forwards errorNetwork to navigateToPlayer on the
        // activity.
        PageViewModelObserverExecutor(
            this,
            viewModel,
            myListChangesDataSource,
            continueWatchingChangesDataSource
        ) { errorNetwork -> activity?.navigateToPlayer(errorNetwork) }
            .setupPageViewModelObserver()

        setupOpenPagePickerObserver()
        setupPagePickerResultObserver()
    }

    private fun initActionbar() {
        // The menu must be inflated before setupMenu reads toolbar.menu, and the title is blanked
        // until observeTitle supplies one.
        binding?.toolbar?.inflateMenu(R.menu.home)
        binding?.toolbar

        binding?.toolbar?.title = ""
        setupMenu(binding!!.toolbar.menu)

        // A null item id maps to "-1", so it also counts as non-default here and makes the title
        // open the picker.
        if (itemId() != DEFAULT_PAGE_ID) setupItemPageTitleClickListener()

        // A null pageId is not "0", so it is treated as a non-default page and gets the top app
        // bar setup.
        val isDefaultPage = (args.pageId == DEFAULT_PAGE_ID)
        if (!isDefaultPage) setupTopAppBar(binding!!.toolbar)

        setVisibilityToViews(isDefaultPage, binding?.itemPageTitle, binding?.itemPageLogo)
        // The event is logged before lastNavigation is overwritten, so Name_Section reports the
        // section the user came from.
        binding?.itemPageLogo?.setOnClickListener {
            Analytics.logEvent(
                "Nav_Panel",
                "Item" to "LogoFlow",
                "Name_Section" to Analytics.lastNavigation
            )
            Analytics.lastNavigation = "LogoFlow"
            navToHomePage()
        }

        observeTitle()
        // The new design hides the app bar background; otherwise the top margin view is shown
        // instead.
        if (ConfigManager.config.flagNewDesignSh)
            binding?.appBarHome?.setBackgroundInvisible()
        else binding?.viewMarginTop?.setIsVisible(true)

        selectedProfileViewModel.noSelectedProfileNavEvent.observe(
            viewLifecycleOwner
        ) { navEventDestination ->
            Utils.onNoSelectedProfileEvents(
                navEventDestination.getContentIfNotHandled(),
                requireActivityAsAppCompatActivity()
            )
        }

    }

    private fun setupMenu(menu: Menu) {
        // Each profile emission cancels the previous collector and starts one that collects
        // productType only while the view is at least STARTED, rebuilding menu items from the
        // profile and type; the profile is assumed non-null.
        selectedProfileViewModel.selectedProfile.observe(viewLifecycleOwner) { selectedProfile ->
            productTypeJob?.cancel()
            productTypeJob = viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    selectedProfileViewModel.productType.collect { type ->
                        menu.setupItemsMenu(requireContext(), selectedProfile!!, type, findNavController())
                    }
                }
            }
            // Reassigned on every profile emission; only the search item is handled, and returning
            // false leaves other items unconsumed.
            binding?.toolbar?.setOnMenuItemClickListener { itemSelected ->
                when (itemSelected?.itemId) {
                    R.id.searchHome -> {
                        // Logged before lastNavigation changes, so the previous section is
                        // reported.
                        Analytics.logEvent(
                            "Nav_Panel",
                            "Item" to "Búsqueda",
                            "Name_Section" to Analytics.lastNavigation
                        )
                        Analytics.lastNavigation = "Búsqueda"
                        GoToSearchListenerImp(findNavController())
                            .onGoToSearch(false, false, "", true)
                        true
                    }

                    else -> false
                }
            }
        }
    }

    private fun observeTitle() {
        // Every title emission updates the title, shows the top margin only when the title equals
        // the sports page string, and logs a screen view under that title.
        viewModel.title.observe(viewLifecycleOwner) {
            setupTitleUI(it)
            if (it == requireContext().getString(R.string.page_sports))
                binding?.viewMarginTop?.setIsVisible(true)
            Analytics.logScreenViewEvent(requireActivity(), it)
        }
    }

    private fun setupTitleUI(title: String) {
        // Uses the same item id test as initActionbar, so the title lands in whichever view that
        // setup made visible.
        if (itemId() != DEFAULT_PAGE_ID) {
            binding?.itemPageTitle?.text = title
        } else {
            binding?.toolbar?.title = title
        }
    }

    private fun setupItemPageTitleClickListener() {
        binding?.itemPageTitle?.setOnClickListener { viewModel.onPagePickerOpenClicked(itemId()) }
    }

    private fun setupOpenPagePickerObserver() {
        viewModel.getOpenPagePickerEvent().observe(
            viewLifecycleOwner
        ) { eventArgs ->
            if (eventArgs == null) return@observe
            findNavController().navigate(
                PageFragmentDirections.goToPagePicker(eventArgs)
            )
            viewModel.onPagePickerOpened()
        }
    }

    private fun setupPagePickerResultObserver() {
        // The result observer is attached to this page's back stack entry (the home's or a
        // page_fragment's) rather than to this view, so it still fires when this entry resumes
        // after the picker closes. It is removed when this view is destroyed, which keeps view
        // recreations from stacking duplicate observers.
        val backStackEntry = findNavController().currentBackStackEntry!!

        // Acts only on ON_RESUME with the key present; remove consumes the result, so a later
        // resume does not handle the same choice twice.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                backStackEntry.savedStateHandle.contains("OPTION_SELECTED_RESULT_KEY")
            ) {
                val pageSelected =
                    backStackEntry.savedStateHandle
                        .remove<Option>("OPTION_SELECTED_RESULT_KEY") as Option

                // An option marked selected is taken to be the current page, so nothing is logged
                // or navigated.
                if (pageSelected.isSelected) return@LifecycleEventObserver

                Analytics.logEvent(
                    "Nav_Panel",
                    "Name_Section" to Analytics.lastNavigation,
                    "Item" to pageSelected.title
                )
                Analytics.lastNavigation = pageSelected.title
                // Titles listed in HOME_TITLES return to the existing home entry instead of
                // opening a new page.
                if (Constants.HOME_TITLES.contains(pageSelected.title))
                    navToHomePage()
                else navToPage(pageSelected)
            }
        }

        backStackEntry.lifecycle.addObserver(observer)

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                backStackEntry.lifecycle.removeObserver(observer)
            }
        })
    }

    private fun navToHomePage() {
        // inclusive is false, so home stays on the stack and every entry above it is removed.
        findNavController().popBackStack(R.id.home_page_fragment, false)
    }

    private fun navToPage(page: Option) {
        // The chosen option's id goes into PageFragmentArgs; popping page_fragment inclusively
        // with single top replaces the current page entry instead of stacking a new one for each
        // pick.
        findNavController().navigate(
            R.id.go_to_page,
            PageFragmentArgs(page.id).toBundle(),
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.page_fragment, true)
                .build()
        )
    }

    private fun fetchPage(isReload: Boolean = false) {
        // Runs when a reload is forced or no stripes are loaded yet. The item id wins over the
        // page id. Examples: item "12" calls loadPage("12"); a null item becomes "-1" and calls
        // loadPage("-1"); item "0" with page "5" calls givePage("5"); item "0" with page "0"
        // requests nothing.
        if (isReload || viewModel.stripeBulkListLiveData.value.isNullOrEmpty()) {
            when {
                itemId() != DEFAULT_PAGE_ID -> {
                    viewModel.loadPage(itemId())
                }
                args.pageId != DEFAULT_PAGE_ID -> {
                    viewModel.givePage(args.pageId ?: "-1")
                }
            }
        }
    }

    private fun checkDeepLinkPackError() {
        // Utils decides from the kids pack arguments whether the deep link pack-unavailable dialog
        // is shown.
        Utils.showDialogPackUnavailableDeepLink(
            args.isKidsPackDisneyGroup,
            args.kidsPackModel,
            requireActivity()
        )
    }

    /**
     * "-1" differs from DEFAULT_PAGE_ID, so a missing item id takes the non-default branches
     * everywhere itemId() is compared.
     */
    private fun itemId(): String = args.itemId ?: "-1"

    companion object {
        const val DEFAULT_POSITION = 0
        /**
         * Compared against both itemId() and args.pageId to tell the default page from other
         * pages.
         */
        const val DEFAULT_PAGE_ID = "0"
    }
}
