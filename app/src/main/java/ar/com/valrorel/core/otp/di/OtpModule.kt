/*
 * Registers the OTP feature with Koin. It provides one OtpService on the HTTP client named
 * "AUTH_HTTP_CLIENT" and one IOtpRepository that wraps it, and it builds fresh send and validate
 * use cases, both sharing that repository.
 */
package ar.com.valrorel.core.otp.di

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.otp.data.remote.OtpRepositoryImpl
import ar.com.valrorel.core.otp.data.remote.api.OtpService
import ar.com.valrorel.core.otp.domain.IOtpRepository
import ar.com.valrorel.core.otp.domain.usecases.SendCodeOtpUseCase
import ar.com.valrorel.core.otp.domain.usecases.ValidateCodeOtpUseCase
import io.ktor.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val otpModule = module {

    single { OtpService(get<HttpClient>(qualifier = named("AUTH_HTTP_CLIENT"))) }
    // Koin infers the three unqualified get() calls from the constructor, and both ILogCommand
    // bindings must exist under exactly these names.
    single<IOtpRepository> {
        OtpRepositoryImpl(
            get<OtpService>(), get(), get(), get(),
            get<ILogCommand>(named("LogLogglyMetricService")), get<ILogCommand>(named("LogMetricsHttpRequest"))
        )
    }
    factory { SendCodeOtpUseCase(get()) }
    factory { ValidateCodeOtpUseCase(get()) }

}
