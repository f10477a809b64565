/*
 * A horizontal stripe of live channels driven by a StripeBulk. While data loads, it shows the
 * title and shimmer placeholders. Its LiveData observers then either fill a
 * DynamicTvChannelsAdapter once items arrive, or hide the whole container when the content state
 * is anything other than SUCCESS, LOADING or INITIALIZING. The adapter, layout manager and item
 * decoration are created on the first data pass and reused afterwards, with later updates going
 * through submitList. The title falls back to a fixed default whenever the stripe or its title is
 * null.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.DynamicTvChannelsAdapter
import ar.com.midarix.attv.android.myminerva.databinding.ChannelsViewBinding
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.Orientation
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.StripeContentState
import ar.com.midarix.attv.android.myminerva.section.slots.SlotsItemDecoration
import ar.com.midarix.attv.android.myminerva.utils.HandlerDynamicShimmerFactory
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible

class DynamicChannelsStripeView (
    private val imageLoader: ImageLoader,
    context: Context
) :
    ConstraintLayout(context) {

    private lateinit var viewChannelsViewBinding: ChannelsViewBinding

    init {
        viewChannelsViewBinding = ChannelsViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showTitleWhileStripeLoading(stripeBulk: StripeBulk) {
        viewChannelsViewBinding.title.text = getTitle(stripeBulk)
        viewChannelsViewBinding.title.setTextColor(context.getColor(R.color.white))
        viewChannelsViewBinding.title.setIsVisible(true)
        // The arrow stays hidden while loading, and setupTitleUI later decides its state from
        // hasViewMoreItem.
        viewChannelsViewBinding.arrowRightStripe.setIsVisible(false, excludeGone = true)
    }

    fun displayShimmer(stripeBulk: StripeBulk, activity: Activity) {
        // The first style configuration sets the placeholder shape. If the stripe, style or
        // configuration is null, or the list is empty, PORTRAIT is used.
        val orientation = stripeBulk.stripe?.style?.configuration?.firstOrNull()?.orientation ?: Orientation.PORTRAIT
        // Five placeholders are added on top of whatever the shimmer container already holds, so
        // each call adds five more.
        repeat(5) {
            val shimmerFactory = HandlerDynamicShimmerFactory.createHandler(orientation, stripeBulk.isBanner)
            val shimmerView = shimmerFactory.generateShimmerView(activity)
            viewChannelsViewBinding.shimmerViewStripe.addView(shimmerView)
        }
        viewChannelsViewBinding.shimmerViewStripe.setIsVisible(true)
    }

    fun setupStripeBulkObservers(
        stripeBulk: StripeBulk,
        lifecycleOwner: LifecycleOwner
    ) {
        // Empty item lists are ignored, so the shimmer remains until at least one item arrives.
        stripeBulk.stripeItemsUiState.observe(lifecycleOwner) {
            if (it.stripeItems.isNotEmpty()) {
                displayData(stripeBulk)
            }
        }
        // Only states outside the three listed ones hide the stripe, and nothing in this class
        // shows the container again afterwards.
        stripeBulk.stripeContentState.observe(lifecycleOwner) { stripeState ->
            if (stripeState == StripeContentState.SUCCESS ||
                stripeState == StripeContentState.LOADING ||
                stripeState == StripeContentState.INITIALIZING) {
                return@observe
            } else {
                hideStripeView()
            }
        }
    }

    fun getTitle(stripeBulk: StripeBulk): String {
        return stripeBulk.stripe?.title ?: DEFAULT_TITLE
    }

    fun displayData(stripeBulk: StripeBulk) {
        viewChannelsViewBinding.title.text = getTitle(stripeBulk)
        // The current LiveData value is read here rather than the observer's argument, so
        // displayData also works when called directly.
        val stripeItemsUiState = stripeBulk.stripeItemsUiState.value
        stripeItemsUiState?.let { itemsUiState ->
            if(viewChannelsViewBinding.recyclerViewChannels.adapter is DynamicTvChannelsAdapter){
                val dynamicTvChannelsAdapter =  viewChannelsViewBinding.recyclerViewChannels.adapter as? DynamicTvChannelsAdapter
                dynamicTvChannelsAdapter?.submitList(itemsUiState.stripeItems)
            }else {
                val dynamicTvChannelsAdapter = DynamicTvChannelsAdapter(
                    itemsUiState.stripeConfig,
                    itemsUiState.stripeItemClickListener,
                    itemsUiState.stripeItemLongClickListener,
                    imageLoader = imageLoader
                )
                dynamicTvChannelsAdapter.submitList(itemsUiState.stripeItems)
                val recyclerViewChannels = viewChannelsViewBinding.recyclerViewChannels
                recyclerViewChannels.layoutManager =
                    CustomLinearLayoutManager(recyclerViewChannels.context, RecyclerView.HORIZONTAL)
                recyclerViewChannels.addItemDecoration(SlotsItemDecoration())
                recyclerViewChannels.adapter = dynamicTvChannelsAdapter
            }
            // The title view gets the view-more arrow, which routes clicks to onViewMoreClicked on
            // the stripe's click listener.
            setupTitleUI(
                stripeBulk,
                itemsUiState.hasViewMoreItem
            ) {
                itemsUiState.stripeItemClickListener.onViewMoreClicked()
            }
        }
        // If there is no items state and no adapter, the count is 0 and the list is hidden.
        val adapterSize = viewChannelsViewBinding.recyclerViewChannels.adapter?.itemCount ?: 0
        viewChannelsViewBinding.recyclerViewChannels.setIsVisible(adapterSize > 0)
        // The shimmer is hidden whether or not any items were shown.
        viewChannelsViewBinding.shimmerLayoutViewContainer.setIsVisible(false)
    }

    private fun setupTitleUI(
        stripeBulk: StripeBulk,
        hasViewMoreItem: Boolean,
        callback: View.OnClickListener
    ) {
        Utils.setupStripeTitleView(
            this.context,
            viewChannelsViewBinding.title,
            getTitle(stripeBulk),
            viewChannelsViewBinding.arrowRightStripe,
            hasViewMoreItem,
            callback
        )
    }

    fun hideStripeView() {
        // Only the outer container is hidden, so the bindings and adapter stay in place.
        viewChannelsViewBinding.container.setIsVisible(false)
    }

    companion object {
        /**
         * Used by getTitle whenever the stripe or its title is null.
         */
        private const val DEFAULT_TITLE = "Canales en vivo"
    }
}
