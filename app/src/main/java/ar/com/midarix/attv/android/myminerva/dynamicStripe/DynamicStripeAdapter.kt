/*
 * Binds stripe items to rows inflated from stripe_item. Each row shows the item's title and, only
 * for Content items, a poster loaded through ImageLoader. Clicks and long clicks are routed by the
 * item's runtime class to the matching method of the click or long-click listener. List changes go
 * through ListAdapter with the DIFF callback, so items are submitted as whole lists.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Content
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.ViewMoreItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader

/** The items of one stripe in a row: each with its poster and title; a click goes by the item's kind. */
open class DynamicStripeAdapter(
    private val stripeConfig: StripeConfig,
    private val stripeItemClickListener: StripeItemClickListener,
    private val stripeItemLongClickListener: StripeItemLongClickListener,
    private val imageLoader: ImageLoader,
) : ListAdapter<StripeItem, DynamicStripeAdapter.StripeItemViewHolder>(DIFF) {

    /**
     * Finds the poster and title views once per holder, so each bind only sets values.
     */
    class StripeItemViewHolder(val binding: View) : RecyclerView.ViewHolder(binding) {
        val poster: ImageView = binding.findViewById(R.id.poster)
        val title: TextView = binding.findViewById(R.id.item_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StripeItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stripe_item, parent, false))

    override fun onBindViewHolder(holder: StripeItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title()
        // Without an address the loader clears the poster and cancels its pending load.
        imageLoader.load(holder.poster, (item as? Content)?.imageUrl)
        // Listeners are set again on every bind, so a recycled row acts on the item it shows now,
        // not on its previous item.
        holder.itemView.setOnClickListener { onClick(item, holder.itemView) }
        // Returning true consumes the long click, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener { onLongClick(item); true }
    }

    private fun onClick(item: StripeItem, view: View) {
        // Branches are tried top to bottom and the first matching class wins, which matters
        // because Banner and Content are open. An item of none of these kinds does nothing, and a
        // ViewMoreItem click passes no item.
        when (item) {
            is VodMovie -> stripeItemClickListener.onVodMovieClicked(item)
            is VodSeries -> stripeItemClickListener.onVodSeriesClicked(item)
            is TvSchedule -> stripeItemClickListener.onTvScheduleClicked(item)
            is TvChannel -> stripeItemClickListener.onTvChannelClicked(item)
            is Banner -> stripeItemClickListener.onBannerClicked(item, view)
            is ViewMoreItem -> stripeItemClickListener.onViewMoreClicked()
            is DynamicStripeItem -> stripeItemClickListener.onDynamicStripeItemClicked(item)
        }
    }

    private fun onLongClick(item: StripeItem) {
        // Mirrors onClick. Here a ViewMoreItem is passed along, and a DynamicStripeItem goes to
        // the long-click listener's onDynamicStripeItemClicked.
        when (item) {
            is VodMovie -> stripeItemLongClickListener.onVodMovieLongClicked(item)
            is VodSeries -> stripeItemLongClickListener.onVodSeriesLongClicked(item)
            is TvSchedule -> stripeItemLongClickListener.onTvScheduleLongClicked(item)
            is TvChannel -> stripeItemLongClickListener.onTvChannelLongClicked(item)
            is Banner -> stripeItemLongClickListener.onBannerLongClicked(item)
            is ViewMoreItem -> stripeItemLongClickListener.onViewMoreLongClicked(item)
            is DynamicStripeItem -> stripeItemLongClickListener.onDynamicStripeItemClicked(item)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<StripeItem>() {
            // Compares by identity, not equality, so a new instance with equal data counts as a
            // different item and its row is replaced rather than updated.
            override fun areItemsTheSame(oldItem: StripeItem, newItem: StripeItem) = oldItem === newItem
            // Checked only for pairs areItemsTheSame accepted; when titles match, the row keeps
            // its binding.
            override fun areContentsTheSame(oldItem: StripeItem, newItem: StripeItem) = oldItem.title() == newItem.title()
        }
    }
}
