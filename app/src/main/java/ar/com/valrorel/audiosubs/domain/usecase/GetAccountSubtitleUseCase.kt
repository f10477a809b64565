/*
 * Saves the classification derived from contentType and category, then fetches the account
 * subtitle setting; both run as one flow returned with its own IO scope in a FlowWrapper.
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

class GetAccountSubtitleUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository, private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository
) {
    operator fun invoke(contentType:ContentType, category:String): FlowWrapper<Either<String, ErrorNetwork>?>{
        // A fresh SupervisorJob scope on Dispatchers.IO is made per call, so a failing child does
        // not cancel its siblings.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val flow = iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(getVideoClassificationUseCase(contentType,category)).transform {
            // A Fail is forwarded as is and the subtitle is not read; each Success leads to one
            // subtitle read.
            when (it) {
                is Either.Fail -> emit(it)
                is Either.Success -> {
                    // Only the first subtitle value is taken; if getAccountSubtitle completes
                    // empty, null is emitted.
                    emit(
                        iAudioSubtitleConfigRepository.getAccountSubtitle().firstOrNull()
                    )
                }
            }
        }
        return FlowWrapper(scope, flow)
    }
}
