package ar.com.midarix.attv.android.myminerva.myAccount.settings

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import ar.com.midarix.attv.android.myminerva.R

/**
 * Parental control needs a PIN that is set on the account site: go there, or go back. Both
 * callbacks only close the dialog until a caller replaces them.
 */
class DialogConfigPinFragment : DialogFragment() {
    private var positiveButtonCallback: () -> Unit = {}
    private var negativeButtonCallback: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.config_pin_title)
            .setMessage(R.string.config_pin_message)
            .setPositiveButton(R.string.go_to_config) { _, _ -> positiveButtonCallback() }
            .setNegativeButton(R.string.back) { _, _ -> negativeButtonCallback() }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        negativeButtonCallback()
    }

    fun setPositiveActionCallback(action: () -> Unit) {
        positiveButtonCallback = action
    }

    fun setNegativeActionCallback(action: () -> Unit) {
        negativeButtonCallback = action
    }

    companion object {
        fun newInstance() = DialogConfigPinFragment()
    }
}
