/*
 * newInstance stores the texts in the arguments bundle. onCreateDialog reads them back and, once
 * the dialog is shown, replaces each button's click handling with a listener that only runs its
 * callback. The callbacks are plain fields, so they are null after the fragment is re-created and
 * must be set again.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A notice with a title, a description and one or two buttons. Each button runs its callback; the
 * dialog closes only when the callback dismisses it.
 */
class NotificationAlertDialogFragment : DialogFragment() {

    @set:JvmName("positiveActionCallback")
    var positiveActionCallback: (() -> Unit)? = null

    @set:JvmName("negativeActionCallback")
    var negativeActionCallback: (() -> Unit)? = null

    fun setPositiveActionCallback(callback: () -> Unit) {
        positiveActionCallback = callback
    }

    fun setNegativeActionCallback(callback: () -> Unit) {
        negativeActionCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(DESCRIPTION))
            .setPositiveButton(args.getString(POSITIVE), null)
        // Without negative text no negative button is added. getButton then returns null below,
        // and the safe call skips it.
        args.getString(NEGATIVE)?.let { builder.setNegativeButton(it, null) }
        return builder.create().apply {
            // The listeners are set after show, when the buttons exist. They replace the builder's
            // default handling, which would dismiss on every click, so the dialog stays open
            // unless a callback dismisses it.
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { positiveActionCallback?.invoke() }
                getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { negativeActionCallback?.invoke() }
            }
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val POSITIVE = "positiveButtonText"
        private const val NEGATIVE = "negativeButtonText"

        fun newInstance(
            title: String,
            description: String,
            positiveButtonText: String,
            negativeButtonText: String? = null,
        ) = NotificationAlertDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putString(POSITIVE, positiveButtonText)
                // A null negativeButtonText is stored as null and read back as null, so the dialog
                // gets a single button.
                putString(NEGATIVE, negativeButtonText)
            }
        }
    }
}
