/*
 * Lists language options as radio buttons, checking and colouring each row from its selected flag.
 * A tap reports the option and its bound position to onItemClicked and recolours the tapped row.
 * The caller then passes the data back through setData, which rebinds every other row so their
 * checks and colours follow the flags.
 */
package ar.com.valrorel.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.subtitle.R
import ar.com.valrorel.subtitle.databinding.DialogAudioSubsItemBinding

/** One kind of options (audio or subtitles) of the cast dialog, the chosen one checked. */
internal class DialogAudioSubtitleAdapter(
    private var data: List<LanguageOption>,
    private val onItemClicked: (LanguageOption, Int) -> Unit
) : RecyclerView.Adapter<DialogAudioSubtitleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DialogAudioSubsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /** The tapped row has checked itself: the others are rebound. */
    fun setData(data: List<LanguageOption>, itemSelectedPosition: Int) {
        this.data = data
        // The tapped row is skipped because its button already shows the check; with three rows
        // and position 1 tapped, rows 0 and 2 are rebound.
        data.indices.filter { it != itemSelectedPosition }.forEach { notifyItemChanged(it) }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        val button = holder.binding.rbDialogAudioSubs
        button.text = item.language
        button.isChecked = item.selected
        holder.setTextColor(item.selected)
        button.setOnClickListener {
            onItemClicked(item, position)
            // The colour follows the button's own checked state, which a tap on a radio button
            // leaves checked.
            holder.setTextColor(button.isChecked)
        }
    }

    class ViewHolder(val binding: DialogAudioSubsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setTextColor(isChecked: Boolean) = binding.rbDialogAudioSubs.setTextColor(
            itemView.context.resources.getColor(if (isChecked) R.color.white else R.color.viewSeparatorCast, itemView.context.theme)
        )
    }
}
