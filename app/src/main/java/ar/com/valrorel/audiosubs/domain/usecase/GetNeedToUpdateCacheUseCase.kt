/*
 * Asks the repository whether the cache needs updating and returns the answer as a one-shot flow
 * inside a FlowWrapper on an IO scope.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class GetNeedToUpdateCacheUseCase(
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository
) {

    operator fun invoke(): FlowWrapper<Either<Boolean, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(context = SupervisorJob() + Dispatchers.IO),
            flow = flow<Either<Boolean, ErrorNetwork>> {
                emit(Either.success(iAudioSubtitleVideoAccountRepository.getNeedToUpdateCache()))
            }.catch {
                // An exception from the repository call becomes a failure carrying a new
                // ErrorNetwork instead of reaching the collector.
                emit(Either.fail(value = ErrorNetwork()))
            }
        )
    }
}
