/*
 * Shows emission rows in a RecyclerView, each with a title, a date, a time range, an optional
 * progress bar, an expandable section and play and record actions. updateUiState diffs the held
 * list against the new state's episodes, sends the changes to the RecyclerView and then replaces
 * the list. onBindViewHolder reads from that same list by position. Row, play and record taps
 * reach the listener only as adapter positions, so the receiver looks up the item from its own
 * data.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.diffCallbacks.EmissionsDiffCallBack
import ar.com.midarix.attv.android.myminerva.databinding.OtherEmissionsItemBinding
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState

class EmissionsAdapter(
    private val itemClickListener: EmissionItemClickListener
) : RecyclerView.Adapter<EmissionsAdapter.EmissionsViewHolder>() {

    /**
     * The adapter owns this list and changes it only in updateUiState, so notifications and
     * contents stay in step.
     */
    private val items = mutableListOf<EmissionsUiState.EmissionItem>()

    fun updateUiState(newUiState: EmissionsUiState) {
        val diffCallback = EmissionsDiffCallBack(items, newUiState.episodes)
        // Passing true makes DiffUtil also detect rows that moved and report them as moves rather
        // than as a removal plus an insertion.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        // Dispatch and swap happen in the same call, so by the next layout pass the list already
        // holds the new episodes.
        diffResult.dispatchUpdatesTo(this)
        // Clearing and then calling addAll copies the element references, so the adapter keeps its
        // own list object and does not keep the caller's.
        items.clear()
        items.addAll(newUiState.episodes)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmissionsViewHolder {
        // Every row uses the same layout, and attachToRoot is false because RecyclerView attaches
        // the view itself.
        val binding = OtherEmissionsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EmissionsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EmissionsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * It is inner so its click handlers can reach the adapter's itemClickListener.
     */
    inner class EmissionsViewHolder(
        binding: OtherEmissionsItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val mExpandableLayout: ConstraintLayout = binding.clExpandableOtherEmissions
        private val playAndRecordLayout: ConstraintLayout = binding.clPlayAndRecordOtherEmissions
        private val imgToggleButtonExpand: ImageView = binding.expandLayoutButtonImgv
        private val imgToggleButtonCollapse: ImageView = binding.collapseLayoutButtonImgv
        private val imgPlayButton: ImageView = binding.playIconImgv
        private val txtPlay: TextView = binding.playTxtv
        private val txtOtherEmissionsTitle: TextView = binding.otherEmissionsTitleTxtv
        private val txtOtherEmissionsDescription: TextView = binding.otherEmissionsDescriptionTxtv
        private val imgRecordButton: ImageView = binding.recordIconImgv
        private val txtRecord: TextView = binding.recordTxtv
        private val txtTime: TextView = binding.otherEmissionsTimeTxtv
        private val txtDate: TextView = binding.otherEmissionsDateTxtv
        private val progressOtherEmissions : ProgressBar = binding.otherEmissionsProgressHorizontal

        /**
         * Listeners are set once per holder rather than on each bind, and they read
         * adapterPosition at click time, so a recycled holder reports the row it currently shows.
         */
        init {
            setupClickListeners()
        }

        private fun setupClickListeners() {
            itemView.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and such clicks are ignored.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onEmissionItemClicked(it) }
            }

            imgPlayButton.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onEmissionPlayClicked(it) }
            }

            imgRecordButton.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener.onEmissionRecordClicked(it) }
            }
        }

        /**
         * Every view's state is set on both branches each time, because a recycled holder would
         * otherwise keep the previous row's visibility and icons.
         */
        fun bind(item: EmissionsUiState.EmissionItem) {
            val startTime = item.startTime
            val endTime = item.endTime

            txtOtherEmissionsTitle.text = item.title
            txtDate.text = Utils.getFormattedDay(startTime)
            txtTime.text = itemView.context.getString(
                R.string.other_emission_date_time,
                Utils.getDateTimeFormat(startTime),
                Utils.getDateTimeFormat(endTime)
            )

            // The progress value is set even when the bar is hidden.
            progressOtherEmissions.visibility = if (item.shouldProgressBeVisible()) View.VISIBLE else View.GONE
            progressOtherEmissions.progress = item.progressTotal

            // Toggle layout
            val expanded = item.isExpanded
            // The toggle icons use INVISIBLE so they keep their space and swap in place, while the
            // expandable section uses GONE so the row shrinks.
            imgToggleButtonExpand.visibility = if (expanded) View.INVISIBLE else View.VISIBLE
            imgToggleButtonCollapse.visibility = if (expanded) View.VISIBLE else View.INVISIBLE
            mExpandableLayout.visibility = if (expanded) View.VISIBLE else View.GONE

            // Optional description update
            txtOtherEmissionsDescription.text = item.channelNowContent?.description

            // Action buttons configuration
            val playVisibility = if (!item.isPlayActionVisible()) View.GONE else View.VISIBLE
            // The same visibility is applied to the play icon and its label, so they show or hide
            // together.
            imgPlayButton.visibility = playVisibility
            txtPlay.visibility = playVisibility

            val recordVisibility = if (item.isRecordActionNotVisible()) View.GONE else View.VISIBLE
            imgRecordButton.visibility = recordVisibility
            txtRecord.visibility = recordVisibility

            // The whole actions container is hidden separately from the individual buttons,
            // according to isActionsViewVisible.
            playAndRecordLayout.visibility = if (!item.isActionsViewVisible()) View.GONE else View.VISIBLE

            // If isRecorded is true, the row shows the cancel icon and text; otherwise it shows
            // the record icon and the rec label.
            val iconRes = if (item.isRecorded) R.drawable.ic_recording_cancel else R.drawable.ic_record
            imgRecordButton.setImageResource(iconRes)

            val textRes = if (item.isRecorded) R.string.cancel else R.string.rec
            txtRecord.text = itemView.context.getString(textRes)

        }
    }

    /**
     * Each callback receives a position in the adapter's current list, never the item itself.
     */
    interface EmissionItemClickListener {
        fun onEmissionItemClicked(position: Int)
        fun onEmissionPlayClicked(position: Int)
        fun onEmissionRecordClicked(position: Int)
    }

}
