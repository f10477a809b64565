/*
 * Fills one channel's guide row with programme cells, each as wide in pixels as its duration
 * value. setChannel only stores the channel, and updateList then copies its programmes into the
 * list given at construction and redraws. Fillers become blank cells with no tap, and a
 * programme's tap opens its detail through GoToDIPListener.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A channel's row of programmes in the guide: each cell as wide as the width the guide gave the
 * programme (the leading and trailing fillers too), with its title and times; a programme opens
 * its detail.
 */
class ProgramsAdapter(
    private val programs: ArrayList<ProgramData>,
    private val epgFragment: EPGFragment,
    private val gridWidth: Int,
    private val channelsAdapter: EPGChannelsAdapter,
    private val goToDIPListener: GoToDIPListener
) : RecyclerView.Adapter<ProgramsAdapter.ProgramViewHolder>() {

    class ProgramViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtProgramTitle)
        val time: TextView = view.findViewById(R.id.txtProgramTime)
    }

    var channel: ContentChannel? = null
        private set

    private val format = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun setChannel(channel: ContentChannel) {
        this.channel = channel
    }

    /** Shows the channel's programmes as they are now. */
    fun updateList() {
        // The list passed in is cleared and refilled in place, and with no channel set it is left
        // empty.
        programs.clear()
        channel?.let { programs.addAll(it.programsList) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder =
        ProgramViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.epg_program_item, parent, false))

    override fun getItemCount(): Int = programs.size

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val program = programs[position]
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { width = program.duration }
        if (program.isFiller()) {
            holder.title.text = ""
            holder.time.text = ""
            // Holders are reused, so a filler drops the text and the tap left by a programme bound
            // there before.
            holder.itemView.setOnClickListener(null)
            return
        }
        holder.title.text = program.title
        // Times are epoch milliseconds, shown as hours and minutes in the default time zone, such
        // as 20:30 - 21:15.
        holder.time.text = "${format.format(Date(program.startTime))} - ${format.format(Date(program.endTime))}"
        holder.itemView.setOnClickListener {
            // A tap counts only when the guide is not scrolling and allows clicks. A missing id or
            // type becomes an empty string in the content handed on.
            if (!epgFragment.isScrolling() && epgFragment.isClickAvailable) {
                goToDIPListener.goToDIP(ContentModel(id = program.id.orEmpty(), type = program.type.orEmpty(), contentType = program.type.orEmpty()))
            }
        }
    }
}
