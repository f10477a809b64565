package ar.com.midarix.attv.android.myminerva.interstitial

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.Store

/**
 * The interstitial shown over the home: it can be closed, or marked not to be shown again (under
 * its "don't show" key).
 */
class InterstitialDialog : DialogFragment() {

    /** Told what the user did with the interstitial. */
    interface InterstitialListener

    var listener: InterstitialListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val notShowButtonKey = requireArguments().getString(ARG_NOT_SHOW_KEY).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.interstitial_message)
            .setPositiveButton(R.string.close, null)
            .apply {
                if (notShowButtonKey.isNotEmpty()) {
                    setNegativeButton(R.string.interstitial_dont_show_again) { _, _ -> Store.putBoolean(notShowButtonKey, true) }
                }
            }
            .create()
    }

    companion object {
        const val ARG_NOT_SHOW_KEY = "notShowButtonKey"
    }
}
