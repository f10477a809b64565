package ar.com.midarix.attv.android.myminerva.utils

import android.app.Activity

/**
 * The parental PIN dialog's answer for a caller that changes the temporal access when the PIN is
 * right: it hands both outcomes on to that caller's [callbacks], which make the change.
 */
class ShowParentalDialogWithChangeTemporalAccessOnResume(
    private val callbacks: Callback,
    private val activity: Activity,
    private val title: String,
) : Callback {
    override fun onResume() = callbacks.onResume()

    override fun onReject() = callbacks.onReject()
}
