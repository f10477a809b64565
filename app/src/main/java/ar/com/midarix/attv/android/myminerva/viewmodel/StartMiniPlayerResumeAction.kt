/*
 * Starts playback of a channel's current content. It turns on temporary parental access, emits a
 * playback event for the content tied to that channel, and then resets the view model's
 * player-init flag.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel

private class StartMiniPlayerResumeAction(
    private val viewModel: EPGViewModel,
    private val channelNowContent: ContentModel,
    private val contentChannel: ContentChannel
) {
    suspend operator fun invoke() {
        // Access is granted before the event is emitted.
        viewModel.parentalControlRepository.changeTemporalAccess(true)
        // copy keeps every other ContentModel field and replaces only tvChannel.
        val finalContent = channelNowContent.copy(
            tvChannel = contentChannel.toTvChannel(),
        )
        viewModel.emitChannelClickedLogicEvent(
            startContentPlayback = finalContent
        )
        viewModel.playerInit = false
    }
}
