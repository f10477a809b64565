package ar.com.midarix.attv.android.myminerva.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R

/** The login's info dialog: which user the login takes (email or line number). */
class LoginDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_dialog_title)
            .setMessage(R.string.login_dialog_message)
            .setPositiveButton(R.string.understood, null)
            .create()
}
