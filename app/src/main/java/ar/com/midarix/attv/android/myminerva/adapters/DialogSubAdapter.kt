/*
 * Renders subtitle tracks as radio buttons in a single-choice list, keeping each track's
 * isSelected flag in step with the buttons. Binding labels each row and records a selected row's
 * button and position in lastChecked and lastCheckedPos. A click on a different row unchecks that
 * recorded button, clears its track's flag, records the new row, and then passes the clicked
 * position to OnItemSelectedListenerSubs.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.cast.CastMetadataModel

class DialogSubAdapter(
    private val context: Context,
    private val subtitles: List<CastMetadataModel.CastMediaTrack>,
    private var listener: OnItemSelectedListenerSubs) : RecyclerView.Adapter<DialogSubAdapter.SubtitleViewHolder>() {

    /**
     * Identity of this button is what lets the handler ignore clicks on the row already recorded.
     */
    private var lastChecked: RadioButton? = null
    private var lastCheckedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.dialog_subs_audio_item, parent, false)
        return SubtitleViewHolder(itemView)
    }

    override fun getItemCount(): Int = subtitles.size

    override fun onBindViewHolder(holder : SubtitleViewHolder, position: Int){
        val track = subtitles[position]

        // The label is written back into nameForDialog on the shared track object. An empty
        // language code gets the subtitle_label_none string; codes other than es and en are shown
        // as their raw text.
        when (subtitles[position].language) {
            "es" -> {
                val nameTrack = context.getString(R.string.subtitle_label_es)
                track.nameForDialog = nameTrack
            }
            "en" -> {
                val nameTrack = context.getString(R.string.subtitle_label_en)
                track.nameForDialog = nameTrack
            }
            "" -> {
                val nameTrack = context.getString(R.string.subtitle_label_none)
                track.nameForDialog = nameTrack
            }
            else -> {
                val nameTrack = subtitles[position].language
                track.nameForDialog = nameTrack
            }
        }

        val currentSubtitle = track.nameForDialog

        holder.radioButton.text = currentSubtitle
        holder.radioButton.isChecked = subtitles[position].isSelected

        // Only selected rows update the record, so rows bound later without a selection leave it
        // unchanged.
        if(subtitles[position].isSelected) {
            lastChecked = holder.radioButton
            lastCheckedPos = position
        }

        holder.radioButton.setOnClickListener { v : View? ->
            val rb : RadioButton = v as RadioButton
            if(rb !== lastChecked){
                // If the button ended up unchecked, the record is dropped and the track's flag
                // below becomes false.
                if(rb.isChecked) {
                    lastChecked?.isChecked = false

                    subtitles[lastCheckedPos].isSelected = false

                    lastChecked = rb
                    lastCheckedPos = position
                } else{
                    lastChecked = null
                }

                subtitles[position].isSelected = rb.isChecked

                listener.positionOnList(position)
            }
        }
    }

    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButtonDialog)
    }

    interface OnItemSelectedListenerSubs {
        fun positionOnList(posList: Int)
    }
}
