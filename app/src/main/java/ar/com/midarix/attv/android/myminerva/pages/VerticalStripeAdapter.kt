/*
 * Adapts a list of StripeBulk items into a vertical RecyclerView, where each item becomes one of
 * three row views: super hero, channels stripe or plain stripe. getItemViewType sorts each item
 * into a kind, onCreateViewHolder builds the matching view, and onBindViewHolder hands the item to
 * that holder's bind method. The channel and stripe holders branch on the bulk's
 * stripeContentState: INITIALIZING switches it to LOADING and asks PageViewModel to fetch, LOADING
 * shows a shimmer, SUCCESS attaches observers, and any other state hides the row. Attached holders
 * are marked non-recyclable, and super hero holders drop their page listener when detached.
 */
package ar.com.midarix.attv.android.myminerva.pages

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.StripeContentState
import ar.com.midarix.attv.android.myminerva.widgets.DynamicChannelsStripeView

class VerticalStripeAdapter(
    private val activity: AppCompatActivity,
    private val pageViewModel: PageViewModel,
    private val imageLoader: ImageLoader
) : ListAdapter<StripeBulk, RecyclerView.ViewHolder>(StripeBulkDiffCallback()) {

    companion object {
        const val TYPE_SUPERHERO = 0
        const val TYPE_ITEM = 1
        const val TYPE_CHANNELS = 2
    }

    /**
     * The super hero check comes first, so an item that is both super hero and channels type shows
     * as TYPE_SUPERHERO. A null stripe fails that check and falls through to the channels test.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            getItem(position).stripe?.isSuperHero == true -> TYPE_SUPERHERO
            getItem(position).isChannelsType() -> TYPE_CHANNELS
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_SUPERHERO -> SuperHeroViewHolder(DynamicSuperHeroView(imageLoader, parent.context))
            TYPE_CHANNELS -> ChannelViewHolder(DynamicChannelsStripeView(imageLoader, parent.context))
            else -> StripeViewHolder(DynamicStripeView(imageLoader, parent.context))
        }

    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Once a holder is attached, RecyclerView keeps it out of the recycled pool, so it is not
        // reused for another item.
        holder.setIsRecyclable(false)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Only the super hero holder needs cleanup on detach; other holders need nothing here.
        when (holder) {
            is SuperHeroViewHolder -> holder.removePageChangeListener()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position:Int) {
        when (holder) {
            is SuperHeroViewHolder -> holder.bindSuperHero(getItem(position))
            is ChannelViewHolder -> holder.bindChannels(getItem(position))
            is StripeViewHolder -> holder.bindStripe(getItem(position))
        }
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindChannels(stripeBulk: StripeBulk) {
            val stripeView = itemView as DynamicChannelsStripeView
            // Clears observers the bulk holds for this activity before new ones are attached, so a
            // rebind does not stack duplicate observers.
            stripeBulk.cleanObservers(activity)

            when (stripeBulk.stripeContentState.value) {
                StripeContentState.INITIALIZING -> {
                    // postValue updates asynchronously, so the stored state may still read
                    // INITIALIZING for a moment. The loading UI is therefore set up directly, and
                    // the fetch is requested afterwards.
                    stripeBulk.stripeContentState.postValue(StripeContentState.LOADING)
                    setStripeLoadingState(stripeView, stripeBulk)
                    pageViewModel.requestBulkByUri(stripeBulk)
                }
                StripeContentState.LOADING -> setStripeLoadingState(stripeView, stripeBulk)
                // With content already loaded, attaching the observers is enough to fill the view.
                StripeContentState.SUCCESS -> stripeView.setupStripeBulkObservers(stripeBulk, activity)
                else -> stripeView.hideStripeView()
            }
        }
    }

    inner class StripeViewHolder(itemView: DynamicStripeView) : RecyclerView.ViewHolder(itemView) {
        fun bindStripe(stripeBulk: StripeBulk) {
            val stripeView = itemView as DynamicStripeView
            stripeBulk.cleanObservers(activity)

            when (stripeBulk.stripeContentState.value) {
                StripeContentState.INITIALIZING -> {
                    stripeBulk.stripeContentState.postValue(StripeContentState.LOADING)
                    setStripeLoadingState(stripeView, stripeBulk)
                    pageViewModel.requestBulkByUri(stripeBulk)
                }
                StripeContentState.LOADING -> setStripeLoadingState(stripeView, stripeBulk)
                StripeContentState.SUCCESS -> stripeView.setupStripeBulkObservers(stripeBulk, activity)
                else -> stripeView.hideStripeView()
            }
        }

    }

    /**
     * Hands the super hero view the bulk, the activity and the view model, and leaves all of its
     * state handling to that view.
     */
    inner class SuperHeroViewHolder(itemView: DynamicSuperHeroView) : RecyclerView.ViewHolder(itemView) {
        fun bindSuperHero(stripeBulk: StripeBulk) {
            val heroView = itemView as DynamicSuperHeroView
            heroView.setupObservers(stripeBulk, activity, pageViewModel)
        }

        fun removePageChangeListener() {
            val heroView = itemView as DynamicSuperHeroView
            heroView.removePageChangeListener()
        }
    }

    /**
     * Shows the title, then the shimmer, then attaches observers, so the view updates when the
     * requested bulk arrives. This overload and the next one differ only in the view type they
     * take.
     */
    private fun setStripeLoadingState(dynamicStripeView: DynamicStripeView, stripeBulk: StripeBulk) {
        dynamicStripeView.showTitleWhileStripeLoading(stripeBulk)
        dynamicStripeView.displayShimmer(stripeBulk, activity)
        dynamicStripeView.setupStripeBulkObservers(stripeBulk, activity)
    }

    private fun setStripeLoadingState(dynamicStripeView: DynamicChannelsStripeView, stripeBulk: StripeBulk) {
        dynamicStripeView.showTitleWhileStripeLoading(stripeBulk)
        dynamicStripeView.displayShimmer(stripeBulk, activity)
        dynamicStripeView.setupStripeBulkObservers(stripeBulk, activity)
    }


    /**
     * areItemsTheSame decides whether two entries are the same row. areContentsTheSame decides
     * whether that row must be bound again.
     */
    private class StripeBulkDiffCallback : DiffUtil.ItemCallback<StripeBulk>() {
        override fun areItemsTheSame(oldItem: StripeBulk, newItem: StripeBulk): Boolean {
            return oldItem.isTheSameAs(newItem)
        }

        override fun areContentsTheSame(oldItem: StripeBulk, newItem: StripeBulk): Boolean {
            return oldItem.isContentTheSameAs(newItem)
        }
    }
}
