package ar.com.midarix.attv.android.myminerva.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingListener
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.PosterEffects

/**
 * The posters of a stripe or a grid (R.layout.stripe_item: poster and title). A tap reports the
 * item to [onContentClicked], runs the decorations added by [decorateClickListener] and opens the
 * content's detail, or a continue-watching item's options. In a paged grid, showing the last item
 * asks the listener for the next page.
 */
class StripeAdapter(
    contentList: List<ContentModel>,
    private val activity: Activity,
    private val onContentClicked: OnContentClicked? = null,
    private val posterWidth: Int = 0,
    private val spaceBetweenOfPostersInDp: Int = 0,
    private val isGrid: Boolean = false,
    private val showBookmarks: Boolean = false,
    private val activeFilters: List<Int> = emptyList(),
    private val showProtectionIcon: Boolean = false,
    private val posterEffects: PosterEffects = PosterEffects.NONE,
    private val goToDIPListener: GoToDIPListener,
    private val isContinueWatching: Boolean = false,
    private val goToBSContinueWatchingListener: GoToBSContinueWatchingListener,
    private val isSimilarGoP: Boolean = false,
    private val imageLoader: ImageLoader? = null,
) : RecyclerView.Adapter<StripeAdapter.PosterViewHolder>() {

    interface OnContentClicked {
        fun onClicked(position: Int, contentType: String, titleContent: String)
    }

    fun interface OnBottomReachedListener {
        fun onBottomReached(page: Int)
    }

    class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.poster)
        val title: TextView = view.findViewById(R.id.item_title)
    }

    private val items = contentList.toMutableList()
    private val clickDecorations = mutableListOf<() -> Unit>()
    private var onBottomReachedListener: OnBottomReachedListener? = null
    private var page = 0
    private var reportedSize = -1

    /** Adds [decoration] to what a tap on any item does. */
    fun decorateClickListener(decoration: () -> Unit) {
        clickDecorations += decoration
    }

    fun setOnBottomReachedListener(listener: OnBottomReachedListener) {
        onBottomReachedListener = listener
    }

    /** The next page's items, after the ones shown. */
    fun addItems(newItems: List<ContentModel>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /** Replaces the items shown (a new filter, a first page): paging starts again. */
    fun setItems(newItems: List<ContentModel>) {
        items.clear()
        items.addAll(newItems)
        page = 0
        reportedSize = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.stripe_item, parent, false)
        val holder = PosterViewHolder(view)
        // A grid's cell gives the poster its width.
        if (isGrid) {
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            holder.poster.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return holder
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val content = items[position]
        holder.title.text = content.title
        val image = content.images.firstOrNull { it.orientation.equals("portrait", true) } ?: content.images.firstOrNull()
        imageLoader?.load(holder.poster, image?.let { it.prefix + it.suffix })
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            onContentClicked?.onClicked(at, content.contentType, content.title)
            clickDecorations.forEach { it() }
            if (isContinueWatching) goToBSContinueWatchingListener.goToBSContinueWatching(content)
            else goToDIPListener.goToDIP(content)
        }
        if (position == items.size - 1 && items.size != reportedSize) {
            reportedSize = items.size
            onBottomReachedListener?.onBottomReached(++page)
        }
    }

    override fun getItemCount() = items.size
}
