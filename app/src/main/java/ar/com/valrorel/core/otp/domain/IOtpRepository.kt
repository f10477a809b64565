/*
 * Sets the contract for sending and validating one-time codes. Each call returns a Flow whose
 * items are an Either of the response and a nullable ErrorNetwork.
 */
package ar.com.valrorel.core.otp.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.otp.data.remote.models.SendCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.SendCodeResponse
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeResponse
import kotlinx.coroutines.flow.Flow

interface IOtpRepository {
    fun sendCode(
        request: SendCodeRequest
    ): Flow<Either<SendCodeResponse, ErrorNetwork?>>

    /**
     * ValidateCodeOtpUseCase passes every item of this Flow on unchanged.
     */
    fun validateCode(
        request: ValidateCodeRequest
    ): Flow<Either<ValidateCodeResponse, ErrorNetwork?>>
}
