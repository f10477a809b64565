/*
 * Lists a season's recorded episodes and deletes one through ApiRunner.deleteSingleRec when its
 * button is tapped. The adapter edits the list it was given, removing an episode only after the
 * delete succeeds.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.OnRecordDeleteListener
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel

/**
 * The episodes of a recorded season, each with its delete button. A deleted episode leaves the
 * list; when none is left the listener is asked to close the screen.
 */
class RecordsEpisodeAdapter(
    private val context: Context,
    private val recordsEpisodes: MutableList<RecordingModel>,
    private val listener: OnItemSelectedListener
) : RecyclerView.Adapter<RecordsEpisodeAdapter.ViewHolder>() {

    /**
     * finishActivity is called after every successful delete: with true once the list is empty,
     * and with false while episodes remain.
     */
    interface OnItemSelectedListener {
        fun finishActivity(finishActivity: Boolean)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtRecordEpisodeTitle)
        val delete: Button = view.findViewById(R.id.btnRecordEpisodeDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.records_episode_item, parent, false))

    override fun getItemCount() = recordsEpisodes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = recordsEpisodes[position]
        holder.title.text = episode.title
        // Re-enabled on every bind because a recycled holder may still be disabled from a delete
        // started on another episode.
        holder.delete.isEnabled = true
        holder.delete.setOnClickListener {
            // Stays disabled until the call answers, so repeated taps don't send the same delete
            // twice.
            holder.delete.isEnabled = false
            ApiRunner.deleteSingleRec(episode.id.toString(), object : OnRecordDeleteListener {
                override fun onSuccess() {
                    // The index is looked up again instead of using position, since earlier
                    // removals shift indexes after binding. A result of -1 means the episode is
                    // already gone, and only the listener is told.
                    val index = recordsEpisodes.indexOf(episode)
                    if (index >= 0) {
                        recordsEpisodes.removeAt(index)
                        notifyItemRemoved(index)
                    }
                    listener.finishActivity(recordsEpisodes.isEmpty())
                }

                override fun onFailure() {
                    // The episode stays listed, and the button can be tapped again to retry.
                    holder.delete.isEnabled = true
                }

                override fun onFinished() {}
            })
        }
    }
}
