/*
 * Shows one radio button per cast track, checked from the track's isSelected flag, and reports
 * each click through action with the track's language and its row position. setData swaps in a new
 * list and rebinds the other rows. The clicked row's button already shows its new state, so it is
 * not rebound.
 */
package ar.com.valrorel.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ar.com.valrorel.subtitle.R
import ar.com.valrorel.subtitle.databinding.DialogAudioSubsItemBinding

internal class DialogAudioSubsAdapter(
    private var list: List<CastMediaTrack>,
    private val action: (String, Int) -> Unit
) :
    RecyclerView.Adapter<DialogAudioSubsAdapter.AudioSubsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioSubsViewHolder =
        AudioSubsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.dialog_audio_subs_item,
                parent, false
            )
        )

    /**
     * Rebinds every row except selectedPosition. For example, with three items and
     * selectedPosition 1, only rows 0 and 2 are refreshed, so their buttons take their checked
     * state from the new flags.
     */
    fun setData(list: List<CastMediaTrack>, selectedPosition: Int) {
        this.list = list.toMutableList()
        for (i in 0 until list.size) {
            if (i != selectedPosition)
                notifyItemChanged(i)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: AudioSubsViewHolder, position: Int) =
        holder.bind(
            item = list[position],
            action = action,
            position = position
        )

    class AudioSubsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = DialogAudioSubsItemBinding.bind(itemView)

        fun bind(
            item: CastMediaTrack,
            action: (String, Int) -> Unit,
            position: Int
        ) {
            binding.rbDialogAudioSubs.text = item.nameForDialog
            binding.rbDialogAudioSubs.isChecked = item.isSelected
            setTextColor(binding.rbDialogAudioSubs.isChecked)

            // The color is refreshed from the button's own checked state after the click, not from
            // item.isSelected.
            binding.rbDialogAudioSubs.setOnClickListener {
                action(item.language, position)
                setTextColor(binding.rbDialogAudioSubs.isChecked)
            }
        }

        // Checked rows use white and the others use viewSeparatorCast, both resolved against the
        // item view's theme.
        private fun setTextColor(isChecked: Boolean) {
            binding.rbDialogAudioSubs.setTextColor(
                itemView.context.resources.getColor(
                    if (isChecked) R.color.white else R.color.viewSeparatorCast,
                    itemView.context.theme
                )
            )
        }
    }
}
