/*
 * Binds each channel to the shared stripe item layout and loads its first image as the logo
 * through the image loader. On a tap it first reports the position, type and title, then hands the
 * channel on. The channel list is fixed at construction.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * The channels of a stripe (R.layout.stripe_item: logo and name). A tap reports the channel to
 * [onContentClicked] and hands it to [onChannelClicked].
 */
class TvChannelsAdapter(
    private val channels: List<ContentModel>,
    private val imageLoader: ImageLoader,
    private val onContentClicked: OnContentClicked,
    private val onChannelClicked: (ContentModel) -> Unit
) : RecyclerView.Adapter<TvChannelsAdapter.ChannelViewHolder>() {

    interface OnContentClicked {
        fun onClicked(position: Int, contentType: String, titleContent: String)
    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.poster)
        val name: TextView = view.findViewById(R.id.item_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stripe_item, parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channels[position]
        holder.name.text = channel.title
        // Only the first image is used, whatever its orientation. When a channel has no images,
        // null is passed to the loader.
        imageLoader.load(holder.logo, channel.images.firstOrNull()?.let { it.prefix + it.suffix })
        holder.itemView.setOnClickListener {
            // The position is read from the holder when tapped, not captured at bind time, so it
            // reflects moves made since binding.
            onContentClicked.onClicked(holder.bindingAdapterPosition, channel.contentType, channel.title)
            onChannelClicked(channel)
        }
    }

    override fun getItemCount() = channels.size
}
