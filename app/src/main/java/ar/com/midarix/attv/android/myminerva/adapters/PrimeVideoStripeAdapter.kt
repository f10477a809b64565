/*
 * Binds a stripe's titles to cells inflated from stripe_item, showing each title and its first
 * image. A tap first reports the position, the stripe's name and the title through
 * OnContentClicked, and then hands the whole ContentModel to onElementClicked.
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
 * The partner's (Prime Video) titles of a stripe (R.layout.stripe_item). A tap reports the title
 * to [onContentClicked], with the stripe's name as its type, and hands it to [onElementClicked].
 */
class PrimeVideoStripeAdapter(
    private val elements: List<ContentModel>,
    private val stripeName: String,
    private val imageLoader: ImageLoader,
    private val onContentClicked: OnContentClicked,
    private val onElementClicked: (ContentModel) -> Unit
) : RecyclerView.Adapter<PrimeVideoStripeAdapter.ElementViewHolder>() {

    interface OnContentClicked {
        fun onClicked(position: Int, contentType: String, titleContent: String)
    }

    class ElementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.poster)
        val title: TextView = view.findViewById(R.id.item_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ElementViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stripe_item, parent, false))

    override fun onBindViewHolder(holder: ElementViewHolder, position: Int) {
        val element = elements[position]
        holder.title.text = element.title
        // The poster URL is the first image's prefix plus its suffix, and with no images the
        // loader receives null.
        imageLoader.load(holder.poster, element.images.firstOrNull()?.let { it.prefix + it.suffix })
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows moves in
            // the list. It is RecyclerView.NO_POSITION when the cell no longer belongs to the
            // adapter.
            onContentClicked.onClicked(holder.bindingAdapterPosition, stripeName, element.title)
            onElementClicked(element)
        }
    }

    override fun getItemCount() = elements.size
}
