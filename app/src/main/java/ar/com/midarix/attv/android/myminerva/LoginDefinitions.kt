/*
 * Registers login's dependencies with Koin. single gives one shared instance made on first
 * request, factory gives a new one on each injection, and viewModel gives one tied to the
 * requesting screen's ViewModel store. Each bare get() is resolved by its parameter's type. Where
 * several bindings share a type, the code names the concrete class or a named qualifier instead,
 * and those arguments must stay in step with the definitions that register them.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContingencyAPI
import ar.com.midarix.attv.android.myminerva.useCase.MetricsLogsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PostAccountUseCase
import ar.com.midarix.attv.android.myminerva.viewmodel.LoginConvergentViewModel
import ar.com.midarix.attv.android.myminerva.login.LoginSSOViewModel
import ar.com.midarix.attv.android.myminerva.login.useCases.ITrackOtpLoginAnalytics
import ar.com.midarix.attv.android.myminerva.login.useCases.TrackOtpLoginAnalyticsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.HandleOtpLoginErrorsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.HandleTraditionalLoginErrorsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.ITrackOtpLoginV2Analytics
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.TrackOtpLoginV2AnalyticsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.ITrackTraditionalLoginV2Analytics
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.SaveUserDataLoginUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.TrackTraditionalLoginV2AnalyticsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.LoginV2ViewModel
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.PreLoginV2ViewModel
import ar.com.midarix.attv.android.myminerva.useCase.AutoSignInUseCase
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricSdkCommandImp
import ar.com.valrorel.cdp.di.cdpModule
import ar.com.valrorel.core.accounts.di.accountsModule
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.data.M11ClientWrapper
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.data.remote.LoginRepositoryImpl
import ar.com.valrorel.core.login.data.remote.api.LoginService
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.useCases.FirstLoginUseCase
import ar.com.valrorel.core.login.domain.useCases.LogOutUseCase
import ar.com.valrorel.core.login.domain.useCases.SsoUseCase
import ar.com.valrorel.core.otp.di.otpModule
import ar.com.valrorel.core.sdk.di.sdkModule

import com.russhwolf.settings.Settings
import com.vallenex.m11.client.sdk.M11Client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import ar.com.valrorel.core.login.domain.useCases.LoginUseCase as CoreLoginUseCase

/**
 * The login's definitions: the convergent login's view model, the app's LoginUseCase over the
 * contingency and auth services, and the core's login (its repository, the SDK login, the
 * accounts and CDP modules it reads). The start initializes no SDK, so the client the login uses
 * loads its config when it is first made.
 */
val loginModule = module {
    // Including these modules makes their definitions resolvable wherever loginModule is loaded. A
    // get() below that no loaded module satisfies throws when that definition is first resolved,
    // not at startKoin.
    includes(sdkModule(device = null, config = "", emitUnAuthorized = true), accountsModule, cdpModule, otpModule)

    // Settings() without arguments depends on the settings library's startup initializer, which
    // FlowApp runs before startKoin.
    single<ICommonDataRepository> { CommonDataRepositoryImpl(Settings()) }
    single<IM11Client> {
        val client = get<M11Client>()
        // runBlocking holds the resolving thread until initialize() returns. Being a single, this
        // runs once, on whichever thread first asks for IM11Client, the main thread included.
        runBlocking(Dispatchers.IO) { client.initialize() }
        // SupervisorJob keeps one failed coroutine in this scope from cancelling the others.
        M11ClientWrapper(client, CoroutineScope(SupervisorJob() + Dispatchers.IO), get())
    }
    // Both clients are looked up by name, so these names must match their registration exactly.
    single { LoginService(get(named("AUTH_HTTP_CLIENT")), get(named("AUTH_HTTP_CLIENT_WITHOUT_BODY"))) }
    single { LoginLogRegisterFactory(get<LogLogglyMetricSdkCommandImp>()) }
    // The positional get() calls follow the constructor's parameter order. The three logging
    // arguments are pinned by concrete type or by name, because more than one ILogCommand binding
    // exists.
    single<ILoginRepository> {
        LoginRepositoryImpl(
            get(), get<IM11Client>(), get(), get(), get(), get(), get(), get(), get(),
            get<LogMetricSdkCommandImp>(),
            get<ILogCommand>(named("LogLogglyMetricService")),
            get<ILogCommand>(named("LogMetricsHttpRequest"))
        )
    }
    factory { FirstLoginUseCase(get()) }
    factory { LogOutUseCase(get(), get(), get()) }
    // The import alias keeps the core's LoginUseCase apart from the app's one returned by
    // provideLoginUseCase, and later definitions ask for it by this explicit type.
    factory { CoreLoginUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get<LogMetricSdkCommandImp>()) }

    // Each new OkHttpClient() here has its own connection pool and settings, separate from the
    // named auth clients.
    single<ContingencyAPI> { provideContingencyApi(provideContingencyRetrofit(OkHttpClient())) }
    single<ContingencyRepository> { provideContingencyRepository(get()) }
    single { provideAuthLoginRetrofit(OkHttpClient()) }
    single { provideAuthLoginApi(get()) }
    single { provideAuthAccountApi(get()) }
    single { provideAuthMainApi(get()) }
    // The dispatcher is passed in directly, so no Koin binding is needed for it.
    single<AuthRepository> { provideAuthRepository(get(), get(), get(), Dispatchers.IO, get()) }
    factory { PostAccountUseCase() }
    factory { MetricsLogsUseCase() }
    factory { provideLoginUseCase(get(), get(), get(), get(), get(), get<CoreLoginUseCase>(), get(), get(), get(), get(), get()) }

    // Koin's viewModel keeps one instance per ViewModel store, so it survives configuration
    // changes of the screen that asks for it.
    viewModel { LoginConvergentViewModel(get(), get()) }

    // The login after the account's activation (LoginSSOActivity), with the activation's tokens.
    factory { SsoUseCase(get(), get(), get(), get(), get(), get(), get(), get<LogMetricSdkCommandImp>()) }
    viewModel { LoginSSOViewModel(get(), get(), get()) }

    // The newer login (LoginBaseActivity): pre-login, password and their use cases.
    factory<ITrackTraditionalLoginV2Analytics> { TrackTraditionalLoginV2AnalyticsUseCase() }
    // Bound to its interface only, so injecting TrackOtpLoginAnalyticsUseCase by its class would
    // fail to resolve.
    factory<ITrackOtpLoginAnalytics> { TrackOtpLoginAnalyticsUseCase() }
    factory { AutoSignInUseCase() }
    factory { GetFlowAccessTokenUseCase() }
    factory { HandleTraditionalLoginErrorsUseCase(get()) }
    factory { SaveUserDataLoginUseCase(get(), get(), get(), get(), get()) }
    viewModel { PreLoginV2ViewModel(get(), get()) }
    // The core's use case is pinned by type, and the five other arguments resolve by parameter
    // type.
    viewModel { LoginV2ViewModel(get<CoreLoginUseCase>(), get(), get(), get(), get(), get()) }

    // The code (OTP) login: its screen's view model over the core's send and validate use cases.
    factory<ITrackOtpLoginV2Analytics> { TrackOtpLoginV2AnalyticsUseCase() }
    factory { HandleOtpLoginErrorsUseCase() }
    viewModel {
        // Ten constructor arguments, the first pinned to the core's LoginUseCase. A new parameter
        // on the view model needs a matching get() here.
        OtpSendCodeV2ViewModel(get<CoreLoginUseCase>(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
