/*
 * Stores a video's content classification and then the chosen audio language, and returns the
 * outcome as a FlowWrapper. The classification comes from GetVideoClassificationUseCase with an
 * already-known ContentType and is passed to setVideoTypeAndCategory. Each emission of that flow
 * is then mapped: a failure passes through unchanged, while a success triggers
 * updateAccountAudioLanguage. The language is therefore only updated after the classification step
 * succeeds.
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
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.firstOrNull

class SetAudioTrackUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    internal val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
) {
    operator fun invoke(
        lang: String,
        contentType: ContentType,
        category: String,
    ): FlowWrapper<Either<Unit, ErrorNetwork>?> {
        // Each invocation builds its own IO scope with a SupervisorJob and hands it to the
        // FlowWrapper.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        return FlowWrapper(
            scope,
            iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
                getVideoClassificationUseCase(
                    contentType,
                    category,
                ),
            ).transform {
                // firstOrNull emits null if the language flow completes without a value, which is
                // why the result type is nullable.
                when (it) {
                    is Either.Fail -> emit(it)
                    is Either.Success -> emit(
                        iAudioSubtitleConfigRepository.updateAccountAudioLanguage(lang).firstOrNull(),
                    )
                }
            },
        )
    }
}
