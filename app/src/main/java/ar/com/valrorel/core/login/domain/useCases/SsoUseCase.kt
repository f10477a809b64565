/*
 * Runs single sign-on login. It exchanges an external access token, and an optional ID token, for
 * a flow access token through the repository. It then passes the crm and token from that exchange
 * to the inherited login routine. Results travel as Either values in a cold flow wrapped with its
 * own coroutine scope, and a failure from the exchange is forwarded unchanged.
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
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.FlowAccessToken
import ar.com.valrorel.core.login.domain.models.LoginResponse

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class SsoUseCase(
    private val iLoginRepository: ILoginRepository,
    clientDeviceUseCase: GetClientDeviceUseCase,
    getAccountsInfoUseCases: GetAccountsInfoUseCases,
    getCustomerUseCases: GetCustomerUseCases,
    getSessionUseCases: GetSessionUseCases,
    firstLoginUseCase: FirstLoginUseCase,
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
     * Each call builds a new scope on the main dispatcher, and SupervisorJob keeps one failing
     * child from cancelling its siblings. Nothing inside the flow runs until it is collected.
     */
    operator fun invoke(accessToken: String, idToken: String? = null): FlowWrapper<Either<LoginResponse, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                // Each invocation stores a freshly built request ID before the token exchange
                // starts.
                Settings().putString("x-request-id", buildXRequestID())
                // Only the first emitted value is used. If the repository flow completes empty,
                // firstOrNull gives null and this flow completes without emitting.
                when (val result =
                    iLoginRepository.flowAccessTokenAccessToken(accessToken, idToken).firstOrNull()) {
                    is Either.Fail -> emit(Either.Fail(result.value))
                    is Either.Success -> emit(doSsoLogin(result.value))
                    else -> {}
                }
            }
        )

    /**
     * The Either returned by the inherited login is emitted as is.
     */
    private suspend fun doSsoLogin(flowAccessToken: FlowAccessToken): Either<LoginResponse, ErrorNetwork> =
        login(flowAccessToken.crm, flowAccessToken.flowAccessToken)
}
