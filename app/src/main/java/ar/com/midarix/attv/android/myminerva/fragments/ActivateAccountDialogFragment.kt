/*
 * Builds a plain alert dialog with no layout of its own. The positive button logs an analytics
 * action and then hands an activation address to the browser helper. The negative button only
 * dismisses the dialog.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

/**
 * Asked from the pre-login's register button: tells how an account is activated and opens the
 * activation page in the browser.
 */
class ActivateAccountDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.activate_account_title)
            .setMessage(R.string.activate_account_message)
            .setPositiveButton(R.string.activate_account_go) { _, _ ->
                Analytics.logAction("PreLogin", "Activar_cuenta")
                // The address comes from the loaded config's flowUrl when that object and its
                // field are present; otherwise the FlowURL.activationUrl constant is used. The
                // click runs while the dialog is shown, so the fragment is attached and
                // requireActivity has an activity.
                Utils.runWithBrowser(requireActivity(), ConfigManager.config.flowUrl?.activateAccountUrl ?: FlowURL.activationUrl)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
