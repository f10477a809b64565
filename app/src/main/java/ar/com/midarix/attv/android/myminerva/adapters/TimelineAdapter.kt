package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The guide's time header: one cell per half hour from [initialTime], each a third of the grid's
 * width, labelled with its start time; it tells the time at its scroll position and the cell and
 * offset of a time.
 */
class TimelineAdapter(
    private val max: Int,
    private val gridWidth: Int,
    private val initialTime: Long
) : RecyclerView.Adapter<TimelineAdapter.TimeViewHolder>() {

    class TimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTimeLine: TextView = view.findViewById(R.id.txtTimeLine)
    }

    private val cellWidth get() = gridWidth / COLUMNS
    private var recyclerView: RecyclerView? = null
    private val format = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun initialTime(): Long = initialTime

    /** The time at the header's left edge, as far as it is scrolled. */
    val currentScrolledTime: Long
        get() {
            val offset = recyclerView?.computeHorizontalScrollOffset() ?: 0
            if (cellWidth <= 0) return initialTime
            return initialTime + offset.toLong() * INTERVAL_MS / cellWidth
        }

    /** The cell holding [time]. */
    fun getScrollPosition(time: Long): Int =
        ((time - initialTime) / INTERVAL_MS).toInt().coerceIn(0, maxOf(max - 1, 0))

    /** How far the header scrolls to show the cell at [position] at its left edge. */
    fun getScrollRequired(position: Int): Int = position * cellWidth

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_item, parent, false)
        view.layoutParams = view.layoutParams.apply { width = cellWidth }
        return TimeViewHolder(view)
    }

    override fun getItemCount(): Int = max

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        holder.txtTimeLine.text = format.format(Date(initialTime + position * INTERVAL_MS))
    }

    companion object {
        private const val COLUMNS = 3
        private const val INTERVAL_MS = 30L * 60L * 1000L
    }
}
