/*
 * Saves a chosen subtitle color for the account after first storing the video's type and category,
 * classified from the content type and category. The config is written only when that
 * classification write succeeds, and it reuses the stored subtitle size.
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
import kotlinx.coroutines.flow.transform

class SetSubtitleFormatColorUseCase(
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase
) {
    operator fun invoke(
        color: String,
        contentType: ContentType,
        category: String
    ): FlowWrapper<Either<Unit, ErrorNetwork>?> {
        // Each call makes its own scope, a SupervisorJob on Dispatchers.IO, and passes it to the
        // returned FlowWrapper.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        return FlowWrapper(
            coroutineScope,
            iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
                getVideoClassificationUseCase(contentType, category)
            ).transform {
                // A failure passes through unchanged, so no format is written. On success the
                // emitted value is the first result of the update flow, or null if that flow emits
                // nothing, which is why the return type is nullable.
                when (it) {
                    is Either.Fail -> emit(it)
                    // Keeps the stored subtitle size, falling back to "medium"
                    is Either.Success -> emit(
                        iAudioSubtitleConfigRepository.updateAccountSubtitleFormat(
                            color,
                            iAudioSubtitleConfigRepository.getAccountSubtitleFormat().firstOrNull()
                                ?.fold(
                                    {
                                        // Takes the second element of the stored format as the
                                        // size.
                                        it.second
                                    },
                                    {
                                        "medium"
                                    })
                                ?: "medium").firstOrNull()
                    )
                }

            })
    }
}
