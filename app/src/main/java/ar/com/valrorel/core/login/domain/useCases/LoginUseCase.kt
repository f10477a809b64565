/*
 * Exchanges an identity token for a flow access token, then runs the inherited login with it and
 * exposes the outcome as a wrapped flow. invoke builds a cold flow that stores a fresh request id
 * and calls doLoginIdToken. That method runs the logout use case, takes the first repository
 * result, saves the token and account email to settings, then hands off to login. Most constructor
 * arguments only pass through to BaseLoginUseCase.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.analytics.domain.command.LogMetricSdkCommandImp
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountsInfoUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetClientDeviceUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetCustomerUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.LoginRequest
import ar.com.valrorel.core.login.domain.models.LoginResponse

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class LoginUseCase(
    private val iLoginRepository: ILoginRepository,
    clientDeviceUseCase: GetClientDeviceUseCase,
    getAccountsInfoUseCases: GetAccountsInfoUseCases,
    getCustomerUseCases: GetCustomerUseCases,
    getSessionUseCases: GetSessionUseCases,
    firstLoginUseCase: FirstLoginUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val loginLogRegister: LoginLogRegisterFactory,
    private val logCommandImp: LogMetricSdkCommandImp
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
    operator fun invoke(
        bodyRequest: LoginRequest,
    ): FlowWrapper<Either<LoginResponse?, ErrorNetwork>> {

        // Every call creates a new scope on the main dispatcher and hands it to FlowWrapper;
        // SupervisorJob keeps one failing child from cancelling the others in that scope.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        return FlowWrapper(coroutineScope, flow {
            val settings = Settings()
            // Written before the request so this login attempt carries a newly generated request
            // id.
            settings.putString("x-request-id", buildXRequestID())
            val either = doLoginIdToken(bodyRequest)
            // A null result, meaning the repository flow ended without a value, emits nothing and
            // the flow completes empty.
            either?.let { emit(it) }
        })
    }

    private suspend fun doLoginIdToken(bodyRequest: LoginRequest): Either<LoginResponse?, ErrorNetwork>? {
        // Runs before the token request, so this logout step precedes writing the new credentials
        // below.
        logOutUseCase.invoke(LoginDataCache.LogoutType.Volunteer)
        return iLoginRepository
            .flowAccessToken(bodyRequest.idToken, bodyRequest.flowId)
            .firstOrNull()
            ?.carryOn { flowAccessTokenResponse ->

                val settings = Settings()
                settings.putString("FLOW_ACCESS_TOKEN", flowAccessTokenResponse.flowAccessToken)
                settings.putString("LOGIN_ACCOUNT_EMAIL", bodyRequest.accountId)

                // The block's value, from the inherited login with the CRM value and the new
                // token, is what carryOn passes on as this method's result.
                this.login(flowAccessTokenResponse.crm, flowAccessTokenResponse.flowAccessToken)
            }
    }
}
