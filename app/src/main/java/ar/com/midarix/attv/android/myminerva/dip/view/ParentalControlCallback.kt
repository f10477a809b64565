/*
 * Routes the outcome of a parental-control prompt to the detail view model: a resume runs the
 * granted action carried by ShowParentalControl, while a rejection does nothing.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel
import ar.com.midarix.attv.android.myminerva.utils.Callback

class ParentalControlCallback(
    private val showParentalControl: DetailViewModel.ShowParentalControl
) : Callback {
    override fun onResume() {
        showParentalControl.onParentalControlGranted.invoke()
    }

    override fun onReject() {
    }
}
