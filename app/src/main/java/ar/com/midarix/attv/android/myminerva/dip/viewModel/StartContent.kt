/*
 * Fetches the CDP key, then hands it to the action.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

internal suspend fun DetailViewModel.runStartContent(action: (String) -> Unit) {
    val cdpKey = this.getCDPKeyUseCase()
    action(cdpKey)
}
