/*
 * Stores a video's content type and category, then reads the account's audio language, and returns
 * the outcome in a FlowWrapper bound to an IO scope. The store step gates the read: a failure is
 * passed straight through, and only a success triggers getAccountAudio.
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
import kotlinx.coroutines.flow.flow

class GetAccountAudio(
    private val iAudioAndSubConfigRepository: IAudioAndSubConfigRepository,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository
) {

    operator fun invoke(contentType:ContentType,category:String) : FlowWrapper<Either<String?, ErrorNetwork>> {
        // Each invocation creates its own scope, built on a SupervisorJob with Dispatchers.IO.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        return FlowWrapper(
            scope = scope,
            flow = flow {
                // The account audio is only read once the content type and category were stored
                iAudioAndSubVideoAccountRepository.setVideTypeAndCategory(contentType,category)
                .collect {typeAndCategory ->
                    when(typeAndCategory){
                        is Either.Fail -> {
                            emit(typeAndCategory)
                        }
                        is Either.Success -> {
                            // This runs once for every success the store flow emits. Because of
                            // first, only the initial audio result is forwarded, and first throws
                            // if that flow completes without emitting.
                            iAudioAndSubConfigRepository.getAccountAudio().first().let {
                                emit(it)
                            }
                        }
                    }
                }
            }
        )
    }
}
