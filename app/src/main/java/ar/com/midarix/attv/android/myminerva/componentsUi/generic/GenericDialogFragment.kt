/*
 * Shows an alert built from the GenericDialogData that newInstance stores in its arguments, and
 * sends one outcome per instance, tagged with the data's type, to the activity-scoped
 * GenericDialogViewModel. A button tap is followed by a dismissal of the same dialog, and answer's
 * flag keeps only the first of the two.
 */
package ar.com.midarix.attv.android.myminerva.componentsUi.generic

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** A title, a message and two buttons; the choice goes to [GenericDialogViewModel]. */
class GenericDialogFragment : DialogFragment() {

    private val viewModel: GenericDialogViewModel by activityViewModel()
    private var answered = false

    private val data: GenericDialogData
        get() = requireArguments().getSerializable(DATA) as GenericDialogData

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(data.title)
            .setMessage(data.message)
            .setPositiveButton(data.positiveText) { _, _ -> answer(GenericDialogAction.POSITIVE) }
            .setNegativeButton(data.negativeText) { _, _ -> answer(GenericDialogAction.NEGATIVE) }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal caused by rotation or another configuration change is not the user's answer;
        // the dialog is recreated and can still be answered.
        if (activity?.isChangingConfigurations == true) return
        answer(GenericDialogAction.DISMISS)
    }

    private fun answer(action: GenericDialogAction) {
        if (answered) return
        answered = true
        viewModel.onAction(data.type, action)
    }

    companion object {
        private const val DATA = "data"

        fun newInstance(data: GenericDialogData) = GenericDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(DATA, data) }
        }
    }
}
