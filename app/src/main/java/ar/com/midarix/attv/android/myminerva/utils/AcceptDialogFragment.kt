/*
 * The title, description and button text go into the arguments bundle in newInstance, so they
 * survive the fragment being re-created. The three actions live in plain fields that default to
 * no-ops and are filled through the setters. A fragment the system re-creates therefore shows the
 * same texts but runs empty actions until the setters are called again.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R

/**
 * A notice the user accepts: its button runs the positive action, its close button the exit
 * action, and a tap outside (or back) the outside action; each one closes it.
 */
class AcceptDialogFragment : DialogFragment() {
    private var positiveAction: () -> Unit = {}
    private var exitAction: () -> Unit = {}
    private var outsideAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws IllegalStateException when the fragment was built without
        // newInstance.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(DESCRIPTION))
            .setPositiveButton(args.getString(BUTTON)) { _, _ -> positiveAction() }
            .setNegativeButton(R.string.accept_dialog_close) { _, _ -> exitAction() }
            .create()
    }

    /**
     * Only back presses and touches outside cancel the dialog; a button click dismisses it without
     * cancelling. So outsideAction never runs together with a button's action.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        outsideAction()
    }

    fun setPositiveActionCallback(action: () -> Unit) {
        positiveAction = action
    }

    fun setExitActionCallback(action: () -> Unit) {
        exitAction = action
    }

    fun setClickActionOutsideDialog(action: () -> Unit) {
        outsideAction = action
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val BUTTON = "buttonText"

        /**
         * This factory is the only place that fills the three argument keys onCreateDialog reads.
         */
        fun newInstance(title: String, description: String, buttonText: String) = AcceptDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putString(BUTTON, buttonText)
            }
        }
    }
}
