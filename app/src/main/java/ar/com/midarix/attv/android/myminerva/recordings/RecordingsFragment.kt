package ar.com.midarix.attv.android.myminerva.recordings

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel.RecordingsState
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase.DeleteRecordingsResult
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The account's recordings and schedules, each with a box to pick it; Eliminar deletes the picked
 * ones. The recording space is shown, with a notice when it is full.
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
        var shown: RecordingsState.Loaded? = null

        viewModel.state.observe(viewLifecycleOwner) { state ->
            list.removeAllViews()
            shown = state as? RecordingsState.Loaded
            when (state) {
                is RecordingsState.Loaded -> {
                    state.quota?.let { quota.text = getString(R.string.recordings_quota, it.used / 60, it.total / 60) }
                    quotaFull.visibility = if (state.quotaFull) View.VISIBLE else View.GONE
                    empty.visibility = if (state.recordings.isEmpty() && state.scheduled.isEmpty()) View.VISIBLE else View.GONE
                    state.recordings.forEach { item ->
                        list.addView(row(item.recording.title, item.selected) { item.selected = it })
                    }
                    state.scheduled.forEach { item ->
                        val title = getString(R.string.recordings_scheduled, item.scheduledRecording.title)
                        list.addView(row(title, item.selected) { item.selected = it })
                    }
                }
                RecordingsState.Error -> {
                    message.text = getString(R.string.recordings_error)
                    message.visibility = View.VISIBLE
                }
                RecordingsState.Loading -> Unit
            }
        }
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
            shown?.let { loaded ->
                viewModel.delete(loaded.recordings.filter { it.selected }, loaded.scheduled.filter { it.selected })
            }
        }
        viewModel.load()
    }

    private fun row(title: String, checked: Boolean, onChecked: (Boolean) -> Unit) =
        CheckBox(requireContext()).apply {
            text = title
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onChecked(isChecked) }
        }
}
