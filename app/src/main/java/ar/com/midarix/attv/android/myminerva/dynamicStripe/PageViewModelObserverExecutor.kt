/*
 * setupPageViewModelObserver must be called once the observer's views exist. It installs a
 * VerticalStripeAdapter with a vertical LinearLayoutManager and points both retry buttons at the
 * retry listener. It then observes four view model streams with the screen's lifecycle owner.
 * Stripe lists feed the adapter and the empty state, and page state drives the progress and
 * failure views. One-shot events navigate to the grid of posters or to a detail.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe

import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.pages.PageViewModel
import ar.com.midarix.attv.android.myminerva.pages.PageViewModel.PageState
import ar.com.midarix.attv.android.myminerva.pages.VerticalStripeAdapter
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Joins a page's screen to its view model: the stripes in the vertical list, the loading mark,
 * the empty state with its retry while the page has no stripes or failed, and a tapped content
 * opened in its detail.
 */
class PageViewModelObserverExecutor(
    private val observer: PageViewModelObserver,
    private val viewModel: PageViewModel,
    private val myListChangesDataSource: MyListChangesDataSource,
    private val continueWatchingChangesDataSource: ContinueWatchingChangesDataSource,
    private val onPlayerError: (ErrorNetwork) -> Unit,
) {

    /**
     * Each call creates a new adapter and registers another set of observers on the view model.
     */
    fun setupPageViewModelObserver() = with(observer) {
        val adapter = VerticalStripeAdapter(activity, viewModel, imageLoader)
        verticalStripesRV.layoutManager = LinearLayoutManager(activity)
        verticalStripesRV.adapter = adapter

        btnRetry.setOnClickListener { onRetryClickedListener.onRetryClicked() }
        btnRetryNoNetwork.setOnClickListener { onRetryClickedListener.onRetryClicked() }

        // An empty list shows the empty state and a non-empty list hides it.
        viewModel.stripeBulkListLiveData.observe(lifecycleOwner) { stripes ->
            adapter.submitList(stripes)
            emptyStateLayout.setIsVisible(stripes.isEmpty())
        }
        viewModel.pageState.observe(lifecycleOwner) { state ->
            progressLoading.setIsVisible(state == PageState.LOADING)
            // Hidden on every page state change.
            noNetworkLayout.setIsVisible(false)
            // FAILED shows the empty layout and its text, and LOADING hides the layout. Any other
            // state leaves it as the stripe observer last set it.
            when (state) {
                PageState.FAILED -> {
                    emptyStateLayout.setIsVisible(true)
                    emptyStateTxt.setIsVisible(true)
                }
                PageState.LOADING -> emptyStateLayout.setIsVisible(false)
                else -> Unit
            }
        }
        // Events already handled return null and are skipped, so each event navigates at most
        // once.
        viewModel.openGridOfPosters.observe(lifecycleOwner) { event ->
            val args = event.getContentIfNotHandled() ?: return@observe
            navController.navigate(R.id.go_to_gop, args.toBundle())
        }
        // Passes only the content's id and type, the same arguments GoToDIPListenerImp builds.
        viewModel.openContent.observe(lifecycleOwner) { event ->
            val content = event.getContentIfNotHandled() ?: return@observe
            navController.navigate(
                R.id.go_to_dip,
                DIPFragmentArgs(contentId = content.id(), contentType = content.type()).toBundle()
            )
        }
    }
}
