/*
 * Confirmation dialog for ending the cast session, titled with the current session's name, or with
 * a fixed title when the facade gives none. Confirming runs the supplied callback, and cancelling
 * only closes the dialog.
 */
package ar.com.valrorel.presentation.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ar.com.valrorel.playback.cast.R
import ar.com.valrorel.presentation.facade.CastFacade
import org.koin.android.ext.android.inject

/** Asks whether to stop casting to the connected device; [onDisconnect] runs when the user confirms. */
class NewCastCloseDialogFragment(private val onDisconnect: () -> Unit = {}) : DialogFragment() {

    private val castFacade: CastFacade by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(castFacade.getCurrentCastSessionName() ?: getString(R.string.cast_close_title))
            .setMessage(R.string.cast_close_message)
            .setPositiveButton(R.string.cast_close_disconnect) { _, _ -> onDisconnect() }
            .setNegativeButton(R.string.cast_close_cancel, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal, confirmed or cancelled, tells the facade its devices dialog is closed
        // before the fragment's own dismiss handling runs.
        castFacade.closeCastDevicesDialog()
        super.onDismiss(dialog)
    }
}
