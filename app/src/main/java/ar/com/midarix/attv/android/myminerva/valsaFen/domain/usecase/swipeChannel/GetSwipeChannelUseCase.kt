/*
 * Finds the channel one step forward or back from a given id, in a line-up that wraps at both
 * ends. It then asks the repository what that channel airs now and emits a single Either: either
 * the channel paired with its current content, or a failure built from the repository's error.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.swipeChannel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.core.common.utils.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The channel a swipe leads to from [channelId] in the line-up (the next or the previous one, the
 * line-up going round), with what it airs now.
 */
class GetSwipeChannelUseCase(private val contentRepository: ContentRepository) {

    operator fun invoke(
        channelId: String,
        dir: TheoViewModel.SwipeDirection,
        contentChannelList: List<ContentChannel>
    ): Flow<Either<Pair<ContentChannel, ContentModel>, Throwable>> = flow {
        // An empty line-up has no neighbour, and the mod below would divide by zero, so the flow
        // fails at once.
        if (contentChannelList.isEmpty()) {
            emit(Either.fail(NoSuchElementException("no line-up")))
            return@flow
        }
        val index = contentChannelList.indexOfFirst { it.id == channelId }
        val step = if (dir == TheoViewModel.SwipeDirection.NEXT) 1 else -1
        // mod, unlike %, keeps the index non-negative: with 5 channels, NEXT from index 4 gives
        // 5.mod(5) = 0, and PREVIOUS from index 0 gives (-1).mod(5) = 4.
        val channel = contentChannelList[(index + step).mod(contentChannelList.size)]
        when (val now = contentRepository.getNowChannelContent(channel.id)) {
            is NetResult.Success -> emit(Either.success(channel to now.data))
            is NetResult.Error -> emit(Either.fail(IllegalStateException(now.toString())))
            is NetResult.ErrorException -> emit(Either.fail(now.exception))
        }
    }
}
