package ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * What follows a swipe to another channel: its logo shows, the current stream stops, and the
 * channel's stream (its PRM source) is handed to the player with what it airs now. A newer swipe
 * cancels a load still running.
 */
class GetNextChannelSuccessUseCase(private val getContentSourceUseCase: GetContentSourceUseCase) {

    private var job: Job? = null

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    operator fun invoke(
        updateChannelImage: (ContentChannel) -> Unit,
        stopPlayer: () -> Unit,
        updatePayload: (String, ContentSourceModel, ContentModel, String, String) -> Unit
    ): suspend (Pair<ContentChannel, ContentModel>) -> Unit = { (channel, nowContent) ->
        updateChannelImage(channel)
        stopPlayer()
        coroutineScope {
            job = launch {
                val source = getContentSourceUseCase(channel.id, LIVE_CHANNEL_TYPE).first()
                if (source is Either.Success) {
                    updatePayload(
                        channel.id,
                        ContentSourceModel.toContentSourceModel(source.value),
                        nowContent,
                        nowContent.title,
                        source.value.playbackResourceId
                    )
                }
            }
        }
    }

    private companion object {
        const val LIVE_CHANNEL_TYPE = "TV_CHANNEL"
    }
}
