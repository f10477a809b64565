/*
 * Bundles the given values into one ChannelClickedLogicEvents and writes it to the view model's
 * event field, replacing any event set earlier.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.utils.Callback

private class EmitChannelClickedLogicEventAction(
    private val showNotNetworkDialog: Unit,
    private val showProgress: Unit,
    private val hideProgress: Unit,
    private val startContentPlayback: ContentModel,
    private val showParentalDialog: Callback,
    private val viewModel: EPGViewModel
) {
    operator fun invoke() {
        // Arguments are passed by position, so their order must follow the
        // ChannelClickedLogicEvents constructor.
        viewModel._channelClickedLogicEvents.value = ChannelClickedLogicEvents(
            showNotNetworkDialog, showProgress, hideProgress, startContentPlayback, showParentalDialog
        )
    }
}
