package ar.com.midarix.attv.android.myminerva.pages

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.PagerSnapHelper
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.StripeContentState

/**
 * The hero stripe at the top of a page: its items one at a time, snapping page by page. It asks
 * the page for its items when first bound.
 */
class DynamicSuperHeroView(
    imageLoader: ImageLoader,
    context: Context
) : DynamicStripeView(imageLoader, context) {

    private val snapHelper = PagerSnapHelper()

    fun setupObservers(stripeBulk: StripeBulk, activity: AppCompatActivity, pageViewModel: PageViewModel) {
        stripeBulk.cleanObservers(activity)
        showTitleWhileStripeLoading(stripeBulk)
        if (stripeBulk.stripeContentState.value == StripeContentState.INITIALIZING) {
            stripeBulk.stripeContentState.value = StripeContentState.LOADING
            displayShimmer(stripeBulk, activity)
            pageViewModel.requestBulkByUri(stripeBulk)
        }
        setupStripeBulkObservers(stripeBulk, activity)
    }

    override fun displayData(stripeBulk: StripeBulk) {
        val first = recyclerView.adapter == null
        super.displayData(stripeBulk)
        if (first || recyclerView.onFlingListener == null) snapHelper.attachToRecyclerView(recyclerView)
    }

    /** Stops the page-by-page snapping when the hero leaves the window. */
    fun removePageChangeListener() {
        snapHelper.attachToRecyclerView(null)
    }
}
