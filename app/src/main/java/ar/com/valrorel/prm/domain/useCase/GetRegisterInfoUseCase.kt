/*
 * Fetches register info once per call: invoke wraps a single-emission flow in a FlowWrapper bound
 * to a new IO scope with a SupervisorJob. getRegisterInfo stores a fresh request id in Settings
 * before it takes the repository's first result.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.RegisterInfo
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetRegisterInfoUseCase(
    private val prmRepository: PrmRepository
) {
    operator fun invoke(): FlowWrapper<Either<RegisterInfo, ErrorNetwork>?> = FlowWrapper(
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
        flow {
            emit(getRegisterInfo())
        }
    )

    private suspend fun getRegisterInfo() =
        Settings().putString(
            key = "x-request-id",
            value = buildXRequestID()
        ).run {
            // Exceptions thrown upstream become Either.fail via buildError, and firstOrNull yields
            // null if the repository flow completes without emitting, which is why the result type
            // is nullable.
            prmRepository.getRegisterInfo()
                .catch { emit(Either.fail(it.buildError())) }
                .firstOrNull()
        }
}
