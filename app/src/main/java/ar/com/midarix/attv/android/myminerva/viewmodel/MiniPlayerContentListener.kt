/*
 * Handles the current programme fetched for a channel shown in the mini player. It tags the
 * content with the channel, checks parental control on the IO dispatcher, and drives EPGViewModel
 * through emitted channel-click events. Restricted content emits a callback that either resumes or
 * rejects playback. Unrestricted content emits stream-shot metadata at once and resets playerInit.
 * Two seconds later, both paths emit the event that hides the player navigation.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.OnContentFetchedListener
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.utils.Callback
import ar.com.midarix.attv.android.myminerva.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiniPlayerContentListener(
    private val viewModel: EPGViewModel,
    private val contentChannel: ContentChannel
) : OnContentFetchedListener {
    override fun onSuccess(channelNowContent: ContentModel) {
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
            // This mutates the received object itself, so the tvChannel set here is also present
            // in the instance later passed to resumeMiniPlayer. The unrestricted branch sends a
            // copy instead.
            channelNowContent.tvChannel = ContentModel.TvChannel(
                title = contentChannel.title,
                number = contentChannel.number,
                images = contentChannel.images
            )
            val parentalControl = viewModel.parentalControlRepository.getParentalControlAsync()
            // A null parental-control setting counts as unrestricted.
            val isRestricted = parentalControl?.let {
                Utils.isRestrictedByParentalControl(
                    it,
                    channelNowContent.parentalLevel.ratingId
                )
            } ?: false
            if (isRestricted) {
                val resume = object : Callback {
                    override fun onResume() {
                        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                            resumeMiniPlayer(viewModel, channelNowContent, contentChannel)
                        }
                    }

                    override fun onReject() {
                        // Rejecting only resets playerInit; no resume is launched.
                        viewModel.playerInit = false
                    }
                }
                viewModel.emitChannelClickedLogicEvent(callback = resume)
            } else {
                viewModel.emitChannelClickedLogicEvent(
                    streamShotMetadata = channelNowContent.copy(
                        tvChannel = contentChannel.toTvChannel()
                    )
                )
                viewModel.playerInit = false
            }
            // Hide the player navigation after a short pause
            delay(2000L)
            // Runs on both branches, after either the restriction callback or the metadata has
            // been emitted.
            viewModel.emitChannelClickedLogicEvent(hidePlayerNav = Unit)
        }
    }

    /**
     * Fetch failures are ignored: nothing is emitted and playerInit is left unchanged.
     */
    override fun onFailure() {
    }

}
