/*
 * Looks up a multi-right identifier for the current session. It writes a fresh x-request-id, takes
 * the first session response and passes that session's device casId to the repository. It chains
 * both steps with carryOn and wraps the first repository value as Success.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.domain.ILoginRepository

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetMultiRightVuidUseCase(
    private val iLoginRepository: ILoginRepository,
    private val getSessionUseCases: GetSessionUseCases,
) {
    /**
     * The element type is nullable, but a null result is never emitted.
     */
    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>?> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                // When the lookup yields null, the flow completes without emitting anything.
                obtainMultiRightVuid()?.let { emit(it) }
            }
        )
    }

    private suspend fun obtainMultiRightVuid(): Either<String, ErrorNetwork>? {
        Settings().putString("x-request-id", buildXRequestID())
        return getSessionUseCases.invoke().firstOrNull()?.carryOn { sessionResponse ->
            iLoginRepository
                .obtainmultiRightVuid(sessionResponse.deviceInfo?.casId ?: "")
                .firstOrNull()?.carryOn { multiRightMuid ->
                    Either.Success(multiRightMuid)
                }
        }
    }
}
