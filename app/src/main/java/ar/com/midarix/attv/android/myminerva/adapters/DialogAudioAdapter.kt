/*
 * Renders audio tracks as a single-choice list of radio buttons and mirrors the choice into each
 * track's isSelected flag. Binding labels each row and remembers the button and position of a
 * selected row. The click handler uses that remembered pair to clear the previous choice, then
 * reports the clicked position through OnItemSelectedListener, so the caller reads the new flags
 * from the list it passed in.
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

class DialogAudioAdapter(
    private val context: Context,
    private val audio: List<CastMetadataModel.CastMediaTrack>,
    private var listener: OnItemSelectedListener) : RecyclerView.Adapter<DialogAudioAdapter.AudioViewHolder>() {

    /**
     * Button of the row recorded as chosen, compared by identity in the click handler.
     */
    private var lastChecked: RadioButton? = null
    /**
     * Index into audio paired with lastChecked; stays 0 until a selected row is bound.
     */
    private var lastCheckedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        val itemView : View = LayoutInflater.from(context).inflate(R.layout.dialog_subs_audio_item, parent, false)
        return AudioViewHolder(itemView)
    }

    override fun getItemCount(): Int = audio.size

    override fun onBindViewHolder(holder : AudioViewHolder, position: Int){

        val track = audio[position]


        when (track.language) {
            "es" -> {
                val nameTrack = context.getString(R.string.subtitle_label_es)
                track.nameForDialog = nameTrack
            }
            "en" -> {
                val nameTrack = context.getString(R.string.subtitle_label_en)
                track.nameForDialog = nameTrack
            }
            else -> {
                val nameTrack = audio[position].language
                track.nameForDialog = nameTrack
            }
        }

        val currentTrack = track.nameForDialog

        holder.radioButton.text = currentTrack
        holder.radioButton.isChecked = audio[position].isSelected


        if (audio[position].isSelected) {
            lastChecked = holder.radioButton
            lastCheckedPos = position
        }

        holder.radioButton.setOnClickListener { v: View? ->
            val rb = v as RadioButton
            // Clicking the row already recorded does nothing, so the listener is not called again.
            // Example: with row 1 selected, clicking row 2 clears button 1 and
            // audio[1].isSelected, sets lastCheckedPos to 2, marks audio[2] and calls
            // positionOnList(2).
            if (rb !== lastChecked) {
                if (rb.isChecked) {
                    lastChecked?.isChecked = false

                    audio[lastCheckedPos].isSelected = false

                    lastChecked = rb
                    lastCheckedPos = position
                } else {
                    lastChecked = null
                }

                audio[position].isSelected = rb.isChecked

                listener.positionOnList(position)
            }
        }
    }

    class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButtonDialog)
    }

    interface OnItemSelectedListener {
        fun positionOnList(posList: Int)
    }
}
