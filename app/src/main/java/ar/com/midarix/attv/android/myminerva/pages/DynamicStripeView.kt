/*
 * Shows one horizontal stripe of a page. The constructor inflates the layout and keeps its parts.
 * The owner then shows the title and the loading mark and calls setupStripeBulkObservers, which
 * ties the view to the stripe's two LiveData. When the items' state arrives with items,
 * displayData fills the row, creating its adapter only once. When the content state is anything
 * but success, loading or initializing, the whole container is hidden. Subclasses reach the row
 * through recyclerView and can override displayData.
 */
package ar.com.midarix.attv.android.myminerva.pages

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dynamicStripe.DynamicStripeAdapter
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.StripeContentState
import ar.com.midarix.attv.android.myminerva.section.slots.SlotsItemDecoration
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.widgets.CustomLinearLayoutManager

/**
 * A stripe of a page: its title, a loading mark until its items arrive, then its items in a row.
 */
open class DynamicStripeView(
    private val imageLoader: ImageLoader,
    context: Context
) : FrameLayout(context) {

    private val container: LinearLayout
    private val title: TextView
    private val shimmer: ProgressBar
    protected val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.dynamic_stripe_view, this, true)
        container = findViewById(R.id.container)
        title = findViewById(R.id.title)
        shimmer = findViewById(R.id.shimmer_view_stripe)
        recyclerView = findViewById(R.id.recycler_view_stripe)
        // The layout params are RecyclerView's, so the view serves as an item of an outer list. It
        // fills the width and wraps its height.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun showTitleWhileStripeLoading(stripeBulk: StripeBulk) {
        title.text = stripeBulk.stripe?.title.orEmpty()
        title.setIsVisible(true)
    }

    fun displayShimmer(stripeBulk: StripeBulk, activity: Activity) {
        shimmer.setIsVisible(true)
    }

    /** Shows the items once they arrive; a stripe that ends in no state of its own is hidden. */
    fun setupStripeBulkObservers(stripeBulk: StripeBulk, lifecycleOwner: LifecycleOwner) {
        // An update with an empty item list changes nothing, so the loading mark stays.
        stripeBulk.stripeItemsUiState.observe(lifecycleOwner) {
            if (it.stripeItems.isNotEmpty()) displayData(stripeBulk)
        }
        stripeBulk.stripeContentState.observe(lifecycleOwner) { state ->
            if (state != StripeContentState.SUCCESS && state != StripeContentState.LOADING &&
                state != StripeContentState.INITIALIZING
            ) hideStripeView()
        }
    }

    protected open fun displayData(stripeBulk: StripeBulk) {
        // Reads the LiveData's current value rather than a value passed in, and with no value yet
        // shows nothing.
        val uiState = stripeBulk.stripeItemsUiState.value ?: return
        title.text = stripeBulk.stripe?.title.orEmpty()
        // The adapter, layout manager and decoration are set up only when no DynamicStripeAdapter
        // is attached. Later calls reuse it and only submit the new list, so the decoration is
        // never added twice.
        val adapter = recyclerView.adapter as? DynamicStripeAdapter ?: DynamicStripeAdapter(
            uiState.stripeConfig,
            uiState.stripeItemClickListener,
            uiState.stripeItemLongClickListener,
            imageLoader
        ).also {
            recyclerView.layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            recyclerView.addItemDecoration(SlotsItemDecoration())
            recyclerView.adapter = it
        }
        adapter.submitList(uiState.stripeItems)
        // The loading mark is swapped for the row only after the list has been submitted.
        shimmer.setIsVisible(false)
        recyclerView.setIsVisible(true)
    }

    fun hideStripeView() {
        // Hides the inner container, not this frame itself.
        container.setIsVisible(false)
    }
}
