/*
 * Fetches the CDP key from the view model's use case and hands it to the given callback.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

internal class StartContentAction(
    private val action: (String) -> Unit,
    private val viewModel: EPGViewModel
) {
    suspend operator fun invoke() {
        val cdpKey = viewModel.getCDPKeyUseCase.invoke()
        action(cdpKey)
    }
}
