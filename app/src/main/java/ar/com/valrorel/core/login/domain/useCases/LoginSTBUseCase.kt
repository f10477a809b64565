/*
 * Performs a set-top-box login on top of BaseLoginUseCase. It first ends any current session
 * through LogOutUseCase with the Volunteer type, stores a fresh x-request-id in Settings, and then
 * runs the shared login with isLoginStb set. The result, either a LoginResponse or an
 * ErrorNetwork, is exposed as a flow held in a FlowWrapper together with a new Main-dispatcher
 * scope.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.analytics.domain.command.LogMetricSdkCommandImp
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountsInfoUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetClientDeviceUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetCustomerUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.LoginResponse

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow

class LoginSTBUseCase(
    iLoginRepository: ILoginRepository,
    clientDeviceUseCase: GetClientDeviceUseCase,
    getAccountsInfoUseCases: GetAccountsInfoUseCases,
    getCustomerUseCases: GetCustomerUseCases,
    getSessionUseCases: GetSessionUseCases,
    firstLoginUseCase: FirstLoginUseCase,
    private val logOutUseCase: LogOutUseCase,
    loginLogRegister: LoginLogRegisterFactory,
    logCommandImp: LogMetricSdkCommandImp
) : BaseLoginUseCase(
    iLoginRepository,
    clientDeviceUseCase,
    getAccountsInfoUseCases,
    getCustomerUseCases,
    getSessionUseCases,
    firstLoginUseCase,
    loginLogRegister,
    logCommandImp
) {
    /**
     * The flow body runs doLogin when it is collected and emits its single Either value.
     */
    operator fun invoke(): FlowWrapper<Either<LoginResponse, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow<Either<LoginResponse, ErrorNetwork>> {
                emit(doLogin())
            }
        )
    }

    private suspend fun doLogin(): Either<LoginResponse, ErrorNetwork> {
        // Drops any previous session before logging in again
        logOutUseCase.invoke(LoginDataCache.LogoutType.Volunteer)
        // This must come after the logout, because LogOutUseCase removes x-request-id
        // synchronously and would erase a value written before it.
        Settings().putString("x-request-id", buildXRequestID())
        // login is inherited from BaseLoginUseCase, and its Either result is returned unchanged.
        return login(isLoginStb = true)
    }
}
