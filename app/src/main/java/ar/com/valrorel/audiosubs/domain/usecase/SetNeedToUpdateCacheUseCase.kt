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

class SetNeedToUpdateCacheUseCase(
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
) {
    /**
     * Success is emitted only after setNeedToUpdateCache returns. If it throws, the failure
     * value is emitted.
     */
    operator fun invoke(): FlowWrapper<Either<Unit, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow<Either<Unit, ErrorNetwork>> {
                iAudioSubtitleVideoAccountRepository.setNeedToUpdateCache()
                emit(Either.success(Unit))
            }.catch {
                // The failure value is emitted on error.
                emit(Either.fail(ErrorNetwork()))
            },
        )
}
