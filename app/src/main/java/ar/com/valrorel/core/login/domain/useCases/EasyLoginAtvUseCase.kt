/*
 * Runs a login from a flow access token and hands back a single result. Invoking the class returns
 * a FlowWrapper around a cold flow that emits one value from doSdkLogin. doSdkLogin logs out as
 * Volunteer, then writes a fresh x-request-id and the token to Settings, and then calls one of the
 * inherited login overloads. The token saved under FLOW_ACCESS_TOKEN is the shared state that
 * FirstLoginUseCase and GetFlowAccessTokenUseCase read back.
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
import ar.com.valrorel.core.login.domain.models.FlowAccessToken
import ar.com.valrorel.core.login.domain.models.LoginResponse

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow

/**
 * Only logOutUseCase is kept as a field here, and every other dependency goes straight to
 * BaseLoginUseCase.
 */
class EasyLoginAtvUseCase(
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
     * isSTB defaults to false, so callers that leave it out take the crm and token login path.
     */
    operator fun invoke(
        flowAccessToken: FlowAccessToken,
        isSTB: Boolean = false
    ): FlowWrapper<Either<LoginResponse, ErrorNetwork>> {
        // Each call builds a new scope with a SupervisorJob on the main dispatcher, and the flow
        // does no work until it is collected.
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                emit(doSdkLogin(flowAccessToken, isSTB))
            }
        )

    }

    private suspend fun doSdkLogin(
        flowAccessToken: FlowAccessToken,
        isSTB: Boolean
    ): Either<LoginResponse, ErrorNetwork> {
        // The logout is awaited before the Settings writes below, so the new request id and token
        // are stored only after it returns.
        logOutUseCase.invoke(LoginDataCache.LogoutType.Volunteer)
        Settings().putString("x-request-id", buildXRequestID())
        // FirstLoginUseCase later reads this key back and sends it with the first-login email
        // request.
        Settings().putString("FLOW_ACCESS_TOKEN", flowAccessToken.flowAccessToken)
        // The STB path calls login with no arguments, so the crm and token are not passed to it.
        return if (isSTB) login() else login(flowAccessToken.crm, flowAccessToken.flowAccessToken)
    }
}
