/*
 * Builds a flow that registers the device, wrapped in a FlowWrapper running on a main-dispatcher
 * scope. Each time the flow runs, it first stores a new x-request-id in Settings. With a non-empty
 * idToken, it trades that token for a flow access token through the repository and then registers
 * with it. Otherwise it registers directly with the given flowAccessToken. Only the first value
 * from each repository flow is used.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.RetailRegister
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/** Registra el dispositivo */

class RetailRegisterUseCase(private val iLoginRepository: ILoginRepository) {

    /**
     * If idToken is null or empty and flowAccessToken is also null, the flow completes without
     * emitting anything. flowId is only used on the idToken path.
     */
    operator fun invoke(
        idToken: String? = null,
        flowAccessToken: String? = null,
        macAddress: String,
        flowId: String = ""
    ): FlowWrapper<Either<RetailRegister, ErrorNetwork>> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow(block = {
                Settings().putString("x-request-id", buildXRequestID()) // ponemos el x-request-id

                if (!idToken.isNullOrEmpty()) {
                    val accessTokenResult = iLoginRepository.flowAccessToken(
                        idToken,
                        flowId)
                        .firstOrNull()
                    // The else branch handles a null result, which firstOrNull returns when the
                    // repository flow ends without emitting. In that case it emits a generic
                    // failure.
                    when (accessTokenResult) {
                        is Either.Fail -> emit(Either.Fail(accessTokenResult.value))
                        is Either.Success -> {
                            val flowAccessTokenLocal =
                                accessTokenResult.value.flowAccessToken
                            // A token failure is emitted as is and registration is skipped. A
                            // registration that yields no value emits nothing.
                            retailRegisterDevice(flowAccessTokenLocal, macAddress)?.let { emit(it) }
                        }
                        else -> emit(Either.Fail(value = ErrorNetwork("Unknown Error")))
                    }
                } else if (flowAccessToken != null) {
                    retailRegisterDevice(flowAccessToken, macAddress)?.let { emit(it) }
                }
            }))


    private suspend fun retailRegisterDevice(
        flowAccessToken: String,
        macAddress: String
    ): Either<RetailRegister, ErrorNetwork>? {
        // The token is saved before the request, so it stays in Settings even if registration
        // fails.
        Settings().putString("flowAccessToken", flowAccessToken)
        return iLoginRepository.retailRegister(flowAccessToken, macAddress).firstOrNull()
    }
}
