package ar.com.midarix.attv.android.myminerva.interstitial

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.Store

/**
 * The interstitial shown over the home: it can be closed, or marked not to be shown again (under
 * its "don't show" key). Given an interstitial of the server's (ARG_INTERSTITIAL), it shows it with
 * InterstitialDialogUI and tells the listener what the user chose.
 */
class InterstitialDialog : DialogFragment() {

    /** Told what the user did with the interstitial. */
    interface InterstitialListener {
        /** The interstitial's button: go where it leads. */
        fun onNavigateClicked(interstitial: InterstitialView) = Unit

        /** "Don't show again". */
        fun onDontShowAgainClicked(interstitial: InterstitialView) = Unit
    }

    var listener: InterstitialListener? = null

    private val interstitial: InterstitialView?
        get() = arguments?.getSerializable(ARG_INTERSTITIAL) as? InterstitialView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (interstitial != null) return super.onCreateDialog(savedInstanceState)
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val interstitial = interstitial ?: return null
        return ComposeView(requireContext()).apply {
            setContent {
                InterstitialDialogUI(
                    interstitial = interstitial,
                    onNavigateClicked = {
                        listener?.onNavigateClicked(interstitial)
                        dismiss()
                    },
                    onDontShowAgainClicked = {
                        listener?.onDontShowAgainClicked(interstitial)
                        dismiss()
                    },
                ) { dismiss() }
            }
        }
    }

    companion object {
        const val ARG_NOT_SHOW_KEY = "notShowButtonKey"
        const val ARG_INTERSTITIAL = "interstitial"
    }
}
