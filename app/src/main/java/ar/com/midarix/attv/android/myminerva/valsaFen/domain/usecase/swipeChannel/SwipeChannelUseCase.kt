/*
 * Runs channel swipes one at a time. invoke cancels any pending next-channel job, ignores calls
 * while a swipe is in flight, and asks GetSwipeChannelUseCase for the neighbouring channel. On
 * success it records that channel and passes the result pair to GetNextChannelSuccessUseCase with
 * the caller's callbacks. An emitted result or an error reopens swiping.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.swipeChannel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.GetNextChannelSuccessUseCase
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

class SwipeChannelUseCase(private val getSwipeChannelUseCase: GetSwipeChannelUseCase,
    private val getNextChannelSuccessUSeCase: GetNextChannelSuccessUseCase
) {

    // Blocks new swipes until the current one has produced a result or failed
    private var canSwipe = true
    /**
     * Id of the channel the last successful swipe reached; once set, it replaces channelId as the
     * starting point, so quick repeated swipes step on from there.
     */
    private var lastChannel = ""

    suspend operator fun invoke(channelId: String,
                                dir: TheoViewModel.SwipeDirection,
                                contentChannelList: List<ContentChannel>,
                                updateChannelImage: (ContentChannel) -> Unit,
                                stopPlayer: () -> Unit,
                                updatePayload: (String, ContentSourceModel, ContentModel, String, String) -> Unit,
                                ) {
        // Runs before the canSwipe check, so even an ignored swipe cancels the pending success
        // job.
        getNextChannelSuccessUSeCase.cancelJob()
        if(!canSwipe) return
        canSwipe = false
        val idChannel = lastChannel.ifEmpty { channelId }
        getSwipeChannelUseCase(idChannel, dir, contentChannelList)
            .catch { canSwipe = true }
                .collectLatest { either ->
                    canSwipe = true
                    // Both branches reopen swiping, but only success moves lastChannel forward
                    // before it runs the success use case.
                    either.suspendFold(
                        success = {
                            lastChannel = it.first.id
                            getNextChannelSuccessUSeCase(updateChannelImage, stopPlayer, updatePayload)(
                                Pair(it.first, it.second)
                            )
                        },
                        fail = {
                            canSwipe = true
                    })
                }
    }
}
