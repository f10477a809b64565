/*
 * Stores the content type and category through the video-account repository, then reads the
 * account subtitle from the config repository once that succeeds. The result flow is returned
 * inside a FlowWrapper with its own IO-bound scope.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioAndSubConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform

class GetAccountSubtitle(
    private val iAudioAndSubConfigRepository: IAudioAndSubConfigRepository,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository
) {
    operator fun invoke(
        contentType: ContentType,
        category: String
    ): FlowWrapper<Either<String?, ErrorNetwork>> {

        // A fresh scope is built on each call. Its SupervisorJob keeps one failing child from
        // cancelling the others.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val flow = iAudioAndSubVideoAccountRepository.setVideTypeAndCategory(contentType, category)
            .transform { eitherResult ->
                when (eitherResult) {
                    is Either.Fail -> {
                        // A failure is forwarded unchanged, and the subtitle is not read.
                        emit(eitherResult)
                    }
                    is Either.Success -> {
                        // first() suspends until one value arrives, then cancels the subtitle
                        // flow.
                        emit(iAudioAndSubConfigRepository.getAccountSubtitle().first())
                    }
                }
            }

        return FlowWrapper(coroutineScope, flow)
    }
}
