/*
 * Turns a failed content source download into a one-shot download error event on the detail view
 * model, and picks the message from the HTTP status code.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.login.isNumeric
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.core.common.utils.ErrorNetwork

internal class DownloadContentSourceErrorHandler(private val model: DetailViewModel) :
    (ErrorNetwork) -> Unit {
    override fun invoke(error: ErrorNetwork) {
        // A status code that is not numeric counts as 0, so it gets the generic message: "401"
        // becomes 401, "abc" becomes 0.
        val statusCode = if (error.statusCode.isNumeric()) error.statusCode.toInt() else 0
        // Only status 401 gets the try-again-later message.
        val errorMessage = if (statusCode == 401) {
            "Tuvimos un inconveniente al realizar esta descarga. Por favor intentá más tarde."
        } else {
            "Ocurrió un error al intentar descargar este contenido"
        }

        model.detailEventLiveData.value =
            Event(
                DetailUtils.DetailEvents(DetailUtils.DetailActions.DownloadDialogError, errorMessage)
            )
    }
}
