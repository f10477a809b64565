/*
 * Updates only the subtitle size while keeping the account's stored color. It first records the
 * video's classification and, only when that succeeds, reads the current format and writes it back
 * with the new size. All of it runs in a cold flow, returned together with a scope on the IO
 * dispatcher.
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

class SetSubtitleFormatSizeUseCase(
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase) {

    operator fun invoke(
        size: String,
        contentType: ContentType,
        category: String
    ): FlowWrapper<Either<Unit, ErrorNetwork>?> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // The classification is computed at invoke time, but the repository flow is collected only
        // when result is collected.
        val flowSetVideo = iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
            getVideoClassificationUseCase(
                type = contentType,
                category = category
            )
        )

        val result = flow {
            flowSetVideo.collect { resultVideo ->
                when(resultVideo){
                    is Either.Fail -> emit(resultVideo)
                    is Either.Success -> {
                        val resultSubtitle =
                            iAudioSubtitleConfigRepository.getAccountSubtitleFormat().firstOrNull()
                        // Falls back to "whiteWithoutBackground" when the read fails or the flow
                        // ends without a value; on success, the first component of its value is
                        // kept as the color.
                        val color = resultSubtitle?.fold({ success -> success.first }, { failed -> "whiteWithoutBackground" }) ?: "whiteWithoutBackground"
                        // If the update flow completes without a value, null is emitted, which is
                        // why the result type is nullable.
                        emit(
                            iAudioSubtitleConfigRepository.updateAccountSubtitleFormat(
                                size = size,
                                color = color
                            ).firstOrNull()
                        )
                    }
                }
            }
        }

        return FlowWrapper(scope = scope, flow = result)
    }
}
