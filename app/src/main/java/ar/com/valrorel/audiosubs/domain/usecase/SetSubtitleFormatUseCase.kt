/*
 * Records the video's type and category, then, only if that succeeds, overwrites the account's
 * subtitle color and size with the caller's values. A failure from the first step is passed
 * through and the update is skipped. Everything runs in a cold flow, returned with a scope on the
 * IO dispatcher.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class SetSubtitleFormatUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository
) {
    operator fun invoke(
        color: String,
        size: String,
        contentType: ContentType,
        category: String
    ): FlowWrapper<Either<Unit, ErrorNetwork>?> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // The classification use case runs immediately during invoke; only collecting the
        // repository flow is deferred.
        val flowSetVideo = iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
            getVideoClassificationUseCase(
                type = contentType,
                category = category
            )
        )

        val result = flow {
            flowSetVideo.collect { resultVideo ->
                when (resultVideo) {
                    is Either.Fail -> emit(resultVideo)
                    is Either.Success -> {
                        // The current format is not read here, because both values come from the
                        // caller; an update flow that completes empty yields a null emission.
                        emit(iAudioSubtitleConfigRepository.updateAccountSubtitleFormat(
                            color = color,
                            size = size).firstOrNull())
                    }
                }
            }
        }

        return FlowWrapper(scope = scope, flow = result)
    }

}
