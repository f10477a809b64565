/*
 * A RecyclerView list adapter for EPG channel rows, where each row holds its own horizontal
 * program list that is driven by a ProgramsAdapter and cannot be scrolled by the user. The adapter
 * keeps track of the holders currently attached to the window. Through that set it pushes
 * time-based scrolling, snapping, program refreshes and favorite multi-select visibility to every
 * visible row at once. Horizontal position is shared through epgFragment.currentScrollPosition and
 * the timeline recycler's TimelineAdapter, so scrollToTime moves the timeline first and then
 * aligns each row through scrollChannelPrograms.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.data.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.databinding.LivetvChannelItemBinding
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.cast.ContentModelCast
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.EPGViewModel
import ar.com.midarix.attv.android.myminerva.widgets.DisabledScrollLayoutManager

class EPGChannelsAdapter(
    private val epgFragment: EPGFragment,
    private val gridWidth: Int,
    private val favorites: MutableList<String>,
    private val channelPressListener: OnChannelPressedListener,
    private val goToDIPListener: GoToDIPListener,
    private val myListChangesDataSource: MyListChangesDataSource,
    private val epgViewModel: EPGViewModel
) : ListAdapter<ContentChannel, ChannelViewHolder>(ChannelDiffCallback()) {

    /**
     * Flipped only by toggleFavoritesMultiSelect and read-only from outside the adapter.
     */
    var multiFavoritesEnabled = false
        private set
    interface OnChannelPressedListener {
        fun onChannelItemClicked(contentChannel: ContentChannel)
        fun onChannelLoaded(url:String,
                            content:ContentModel,
                            channelNowContent: ContentModel,
                            contentModelCast: ContentModelCast)
    }


    /**
     * 24dp converted to pixels once, when the adapter is constructed.
     */
    var paddingPixels = Utils.convertDpToPixel(24f)
        private set
    /**
     * Kept in sync by onViewAttachedToWindow and onViewDetachedFromWindow, and every bulk
     * operation below walks only this set, so detached or recycled rows are not touched.
     */
    private val currentChannelViews = mutableSetOf<ChannelViewHolder>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = LivetvChannelItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val returnedViewHolder = ChannelViewHolder(
            binding, epgFragment, favorites, this, channelPressListener, myListChangesDataSource, epgViewModel
        )
        val recyclerView = returnedViewHolder.binding.programsRecyclerView
        recyclerView.layoutManager =
            DisabledScrollLayoutManager(parent.context, LinearLayout.HORIZONTAL, false)
        // Each row starts with an empty ProgramsAdapter that receives this adapter. Later methods
        // cast programsRecyclerView.adapter to ProgramsAdapter and rely on this assignment.
        recyclerView.adapter = ProgramsAdapter(
            ArrayList(),
            epgFragment,
            gridWidth,
            this,
            goToDIPListener
        )
        // Transition type 2 is LayoutTransition.APPEARING, so newly added children animate in
        // without a start delay.
        returnedViewHolder.binding.channelLayout.channelLayout.layoutTransition.setStartDelay(
            2,
            0
        )

        // Consume flings so program rows only move together with the timeline
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                return true
            }
        }
        return returnedViewHolder
    }

    /**
     * INVISIBLE rather than GONE keeps the favorite slot's space, so rows do not reflow when the
     * mode is toggled. Only rows attached right now are updated here.
     */
    fun toggleFavoritesMultiSelect(){
        multiFavoritesEnabled = !multiFavoritesEnabled
        val visibility = if(multiFavoritesEnabled) View.VISIBLE else View.INVISIBLE
        currentChannelViews.forEach { holder ->
            holder.binding.channelLayout.flFavoriteChannelEPG.visibility = visibility
            holder.refreshFavoriteIcon()
        }
    }

    fun updateChannelPrograms() {
        currentChannelViews.forEach {
            val programsAdapter =
                it.binding.programsRecyclerView.adapter as ProgramsAdapter
            programsAdapter.updateList()
        }
    }

    fun scrollChannelPrograms() {

        currentChannelViews.forEach {
            val programsAdapter =
                it.binding.programsRecyclerView.adapter as ProgramsAdapter
            val channel = programsAdapter.channel
            val listPositions = it.binding.programsRecyclerView
            scrollRecyclerView(channel, listPositions)
        }
    }

    /**
     * Picks the last program from index 1 onward whose start (scrollPosition plus the channel's
     * timeOffset) is at or before the shared scroll position; index 0 is never chosen. For
     * example, with scroll positions [0, 100, 250], timeOffset 10 and current position 200, index
     * 1 is chosen (110 <= 200, 260 > 200) and the offset is -(200 - 100 - 10) = -90, so program 1
     * starts 90px left of the row's edge. A null channel, or one with at most one program, is left
     * unscrolled.
     */
    fun scrollRecyclerView(channel: ContentChannel?, recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as DisabledScrollLayoutManager
        if (channel != null) {
            var scrollTo = 1
            for (i in 1 until channel.programsList.size) {
                if (channel.programsList[i].scrollPosition + channel.timeOffset <= epgFragment.currentScrollPosition) {
                    scrollTo = i
                } else {
                    break
                }
            }
            if (channel.programsList.size > 1) {
                layoutManager.scrollToPositionWithOffset(
                    scrollTo,
                    -(epgFragment.currentScrollPosition - channel.programsList[scrollTo].scrollPosition - channel.timeOffset)
                )
            }
        }
    }

    /**
     * Returns 0 when the fragment binding or the timeline adapter is not available.
     */
    fun getCurrentScrolledTime(): Long {
        val timelineAdapter = epgFragment.binding?.timeLineRecycler?.adapter as TimelineAdapter?
        return if (timelineAdapter != null) {
            timelineAdapter.currentScrolledTime
        } else {
            0
        }
    }

    /**
     * The time is converted to a timeline item position and then to a pixel position. The shared
     * position is overwritten only on the first placement (while it is still 0) or when isUpdate
     * is set. Otherwise the current pixel position is kept, and the difference becomes the item
     * offset: with current 500 and required 450, the timeline item is placed at offset -50.
     * Nothing happens if the timeline adapter is missing.
     */
    fun scrollToTime(time: Long, isUpdate:Boolean = false) {
        val timelineAdapter = epgFragment.binding?.timeLineRecycler?.adapter as TimelineAdapter?
        val scrollPosition = timelineAdapter?.getScrollPosition(time)

        if (timelineAdapter != null && scrollPosition != null) {
            val timelineScrollPosition = timelineAdapter.getScrollRequired(scrollPosition)
            if (epgFragment.currentScrollPosition == 0 || isUpdate) {
                epgFragment.currentScrollPosition = timelineScrollPosition
            }
            val scrollOffset = epgFragment.currentScrollPosition - timelineScrollPosition
            (epgFragment.binding?.timeLineRecycler?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                scrollPosition,
                -scrollOffset
            )
            scrollChannelPrograms()
        }
    }

    override fun onViewDetachedFromWindow(holder: ChannelViewHolder) {
        super.onViewDetachedFromWindow(holder)
        currentChannelViews.remove(holder)
    }

    override fun onViewAttachedToWindow(holder: ChannelViewHolder) {
        super.onViewAttachedToWindow(holder)
        currentChannelViews.add(holder)
    }

    /**
     * Applies the same pixel delta to every attached row; because flings are consumed, this keeps
     * the rows in step with the timeline.
     */
    fun scrollAll(dx: Int, dy: Int) {
        currentChannelViews.forEach {
            it.binding.programsRecyclerView.scrollBy(dx, dy)
        }
    }

    /**
     * Rounds the shared position to the nearest multiple of a third of gridWidth. For example,
     * with gridWidth 300 the snap unit is 100: a position of 1260 has remainder 60 >= 50 and moves
     * +40, while 1230 moves -30. The timeline and each attached row get the same smooth scroll.
     */
    fun snapToFirst() {
        val snapTo = gridWidth / 3
        val currentScrollOffset = epgFragment.currentScrollPosition % snapTo
        val snapOffset = if (currentScrollOffset >= snapTo / 2) {
            snapTo - currentScrollOffset
        } else {
            -currentScrollOffset
        }
        epgFragment.binding?.timeLineRecycler?.smoothScrollBy(snapOffset, 0)
        currentChannelViews.forEach {
            it.binding.programsRecyclerView.smoothScrollBy(snapOffset, 0)
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val currChannel = getItem(position)
        holder.bind(currChannel, channelPressListener)
    }

    /**
     * Rows are matched by id and count as unchanged when the titles are equal, so differences in
     * other fields do not trigger a rebind through the diff.
     */
    private class ChannelDiffCallback : DiffUtil.ItemCallback<ContentChannel>() {

        override fun areItemsTheSame(oldItem: ContentChannel, newItem: ContentChannel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ContentChannel, newItem: ContentChannel): Boolean {
            return oldItem.title == newItem.title
        }
    }

}
