package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.valrorel.core.otp.domain.usecases.SendCodeOtpUseCase

/** The OTP login's sending of a code, over the auth repository and the core's OTP. */
class OtpUseCase(
    private val authRepository: AuthRepository,
    private val sendCodeOtpUseCase: SendCodeOtpUseCase,
)
