/*
 * Classifies the given content type and category, stores that classification through the video
 * account repository, and turns the store's result into a flow of the account's subtitle format. A
 * failed store is emitted unchanged. The resulting flow is paired with a new IO-dispatched scope
 * in a FlowWrapper.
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

class GetSubtitleFormatUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository
) {

    operator fun invoke(contentType:ContentType, category:String): FlowWrapper<Either<Pair<String, String>, ErrorNetwork>?> {
        // A new scope is made on each call, and SupervisorJob keeps one failing child from
        // cancelling its siblings.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val videoTypeAndCategory = getVideoClassificationUseCase.invoke(contentType, category)

        val response = iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(videoTypeAndCategory)

        // Once the video type is stored, emit the account's subtitle format; failures pass through.
        val value = response.transform { either ->
            when (either) {
                is Either.Fail -> {
                    emit(either)
                }
                is Either.Success -> {
                    // firstOrNull takes only the first stored format, so an empty config flow
                    // emits null, which the nullable return type allows.
                    emit(iAudioSubtitleConfigRepository.getAccountSubtitleFormat().firstOrNull())
                }
            }
        }

        // The scope goes to the wrapper along with the flow, and this method launches nothing in
        // it itself.
        return FlowWrapper(coroutineScope, value)
    }

}
