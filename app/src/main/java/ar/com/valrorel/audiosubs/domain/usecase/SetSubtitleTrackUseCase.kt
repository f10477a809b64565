/*
 * Reclassifies the account's video type and category, then, after that succeeds, updates the
 * account's subtitle language. The account call runs as soon as the use case is invoked. The
 * language update runs only when the returned flow is collected. A Fail from the account step is
 * emitted unchanged.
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

class SetSubtitleTrackUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
) {
    operator fun invoke(
        lang: String,
        contentType: ContentType,
        category: String,
    ): FlowWrapper<Either<Unit, ErrorNetwork>?> {
        // A new scope, with a SupervisorJob on the IO dispatcher, is created on every call and
        // handed to FlowWrapper together with the flow.
        val scopeToDispatch = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val account =
            iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
                getVideoClassificationUseCase(contentType, category),
            )
        val response =
            flow<Either<Unit, ErrorNetwork>?> {
                account.collect { res ->
                    when (res) {
                        is Either.Fail -> emit(res)
                        is Either.Success -> {
                            // Only the first result of the language update is forwarded
                            iAudioSubtitleConfigRepository.updateAccountSubtitleLanguage(lang).let {
                                // Each Success from the account step starts one language update;
                                // null is emitted when that update yields nothing, which is why
                                // the element type is nullable.
                                emit(it.firstOrNull())
                            }
                        }
                    }
                }
            }
        return FlowWrapper(scopeToDispatch, response)
    }
}
