/*
 * Starts sending an OTP. It builds a SendCodeRequest, saves a new x-request-id in Settings, gets
 * the repository's Flow, and wraps a re-emitting copy in a FlowWrapper together with a newly
 * created Main-dispatcher scope.
 */
package ar.com.valrorel.core.otp.domain.usecases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.otp.data.remote.models.SendCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.SendCodeResponse
import ar.com.valrorel.core.otp.domain.IOtpRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendCodeOtpUseCase(private val otpRepository: IOtpRepository) {

    /**
     * With the defaults, country is "AR" and retailSDK is false, and each call builds a separate
     * SupervisorJob scope.
     */
    operator fun invoke(
        accountId: String,
        country: String = "AR",
        retailSDK: Boolean = false
    ): FlowWrapper<Either<SendCodeResponse, ErrorNetwork?>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            sendCode(SendCodeRequest(accountId, country, retailSDK))
        )
    }

    private fun sendCode(sendCodeRequest: SendCodeRequest): Flow<Either<SendCodeResponse, ErrorNetwork?>> {
        // This runs during invoke, before any collection, so it replaces the stored id even if the
        // flow is never collected.
        Settings().putString("x-request-id", buildXRequestID())
        val flow = otpRepository.sendCode(sendCodeRequest)

        // The wrapper is cold, so the repository flow is collected only when this flow is, and
        // every item passes through unchanged.
        return flow {
            flow.collect {
                emit(it)
            }
        }
    }
}
