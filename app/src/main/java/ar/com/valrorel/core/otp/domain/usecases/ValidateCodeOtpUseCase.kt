/*
 * Validates an OTP. It saves a new x-request-id in Settings, asks the repository to validate the
 * given request, and returns a re-emitting copy of that Flow, wrapped in a FlowWrapper with a
 * fresh Main-dispatcher scope.
 */
package ar.com.valrorel.core.otp.domain.usecases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeResponse
import ar.com.valrorel.core.otp.domain.IOtpRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateCodeOtpUseCase(private val otpRepository: IOtpRepository) {

    /**
     * Every call makes its own SupervisorJob scope on Dispatchers.Main, which is never shared with
     * earlier calls.
     */
    operator fun invoke(request: ValidateCodeRequest): FlowWrapper<Either<ValidateCodeResponse, ErrorNetwork?>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            validateCode(request)
        )
    }

    private fun validateCode(sendCodeRequest: ValidateCodeRequest): Flow<Either<ValidateCodeResponse, ErrorNetwork?>> {
        // This runs before collection starts and overwrites any stored id, including one saved by
        // SendCodeOtpUseCase.
        Settings().putString("x-request-id", buildXRequestID())
        val flow = otpRepository.validateCode(sendCodeRequest)

        // The repository flow is collected only once this outer flow is collected, and its items
        // are emitted as they are.
        return flow {
            flow.collect {
                emit(it)
            }
        }
    }
}
