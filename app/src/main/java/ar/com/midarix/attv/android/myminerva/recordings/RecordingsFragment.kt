/*
 * Shows the recordings screen, built by hand inside a LinearLayout. On each state from
 * RecordingsViewModel it clears the list, then adds one CheckBox row per recording and per
 * scheduled recording, plus an episodes button under each season recording. Checking a row writes
 * straight into that item's selected field, and the delete button sends the selected items of the
 * last Loaded state to the view model. Load errors and delete outcomes share one message view. The
 * episodes screen is started for a result, and reloads the lists when it closes.
 */
package ar.com.midarix.attv.android.myminerva.recordings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import ar.com.midarix.attv.android.myminerva.RecordEpisodesActivity
import ar.com.midarix.attv.android.myminerva.models.RecContentType
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel.RecordingsState
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase.DeleteRecordingsResult
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The account's recordings and schedules, each with a box to pick it; Eliminar deletes the picked
 * ones. The recording space is shown, with a notice when it is full; a recorded season opens its
 * episodes (RecordEpisodesActivity).
 */
class RecordingsFragment : Fragment(R.layout.fragment_recordings) {

    private val viewModel: RecordingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.recordingsList)
        val quota = view.findViewById<TextView>(R.id.recordingsQuota)
        val quotaFull = view.findViewById<TextView>(R.id.recordingsQuotaFull)
        val empty = view.findViewById<TextView>(R.id.recordingsEmpty)
        val message = view.findViewById<TextView>(R.id.recordingsMessage)
        // Holds the last Loaded state, which the delete button reads. Any other state sets it to
        // null, so a tap while loading or after an error does nothing.
        var shown: RecordingsState.Loaded? = null

        viewModel.state.observe(viewLifecycleOwner) { state ->
            list.removeAllViews()
            shown = state as? RecordingsState.Loaded
            when (state) {
                is RecordingsState.Loaded -> {
                    // Used and total are divided by 60 with integer division before formatting, so
                    // 150 and 600 give 2 and 10. With no quota, the text keeps whatever it showed
                    // before.
                    state.quota?.let { quota.text = getString(R.string.recordings_quota, it.used / 60, it.total / 60) }
                    quotaFull.visibility = if (state.quotaFull) View.VISIBLE else View.GONE
                    // The empty notice shows only when both lists are empty. A single scheduled
                    // recording hides it.
                    empty.visibility = if (state.recordings.isEmpty() && state.scheduled.isEmpty()) View.VISIBLE else View.GONE
                    state.recordings.forEach { item ->
                        list.addView(row(item.recording.title, item.selected) { item.selected = it })
                        // Only season recordings get the button, placed right under their row.
                        if (item.recording.contentType == RecContentType.SEASON_RECORDING) list.addView(episodesButton(item.recording))
                    }
                    state.scheduled.forEach { item ->
                        val title = getString(R.string.recordings_scheduled, item.scheduledRecording.title)
                        list.addView(row(title, item.selected) { item.selected = it })
                    }
                }
                // An error leaves the quota and empty texts as they were and only shows the
                // message.
                RecordingsState.Error -> {
                    message.text = getString(R.string.recordings_error)
                    message.visibility = View.VISIBLE
                }
                RecordingsState.Loading -> Unit
            }
        }
        // TotalSuccess, PartialSuccess and AllError each map to their own text in the shared
        // message view.
        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            message.text = getString(
                when (result) {
                    is DeleteRecordingsResult.TotalSuccess -> R.string.recordings_deleted
                    is DeleteRecordingsResult.PartialSuccess -> R.string.recordings_delete_partial
                    DeleteRecordingsResult.AllError -> R.string.recordings_delete_error
                }
            )
            message.visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.recordingsDelete).setOnClickListener {
            // Only the checked items of each list are sent. With no Loaded state shown, the tap is
            // ignored.
            shown?.let { loaded ->
                viewModel.delete(loaded.recordings.filter { it.selected }, loaded.scheduled.filter { it.selected })
            }
        }
        // Runs on every view creation, so coming back to the screen fetches the lists again.
        viewModel.load()
    }

    /** A season's episodes open in their own screen; the lists reload when it closes. */
    private val episodes = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.load() }

    /**
     * The season's recordings go to the episodes screen as JSON, under the "recordEpisodeContent"
     * extra.
     */
    private fun episodesButton(season: RecordingModel) = Button(requireContext()).apply {
        setText(R.string.recordings_episodes)
        setOnClickListener {
            episodes.launch(
                Intent(requireContext(), RecordEpisodesActivity::class.java)
                    .putExtra("recordEpisodeContent", Gson().toJson(season.recordings))
            )
        }
    }

    private fun row(title: String, checked: Boolean, onChecked: (Boolean) -> Unit) =
        CheckBox(requireContext()).apply {
            text = title
            isChecked = checked
            // The listener is set after isChecked, so showing a saved selection does not call
            // onChecked.
            setOnCheckedChangeListener { _, isChecked -> onChecked(isChecked) }
        }
}
