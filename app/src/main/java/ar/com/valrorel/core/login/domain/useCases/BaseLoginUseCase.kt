package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.analytics.domain.command.LogMetricSdkCommandImp
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountsInfoUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetClientDeviceUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetCustomerUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.LoginResponse

import com.russhwolf.settings.Settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * The login every login use case ends in: the SDK login with the flow access token, then what the
 * session is made of (the device, the customer's profiles, the customer and the session); each is
 * kept (LoginResponse.save) and the login's answer built from them. The first failure ends it.
 */
abstract class BaseLoginUseCase(
    private val iLoginRepository: ILoginRepository,
    private val clientDeviceUseCase: GetClientDeviceUseCase,
    private val getAccountsInfoUseCases: GetAccountsInfoUseCases,
    private val getCustomerUseCases: GetCustomerUseCases,
    private val getSessionUseCases: GetSessionUseCases,
    private val firstLoginUseCase: FirstLoginUseCase,
    private val loginLogRegister: LoginLogRegisterFactory,
    private val logCommandImp: LogMetricSdkCommandImp
) {

    protected suspend fun login(
        crm: String = "",
        flowAccessToken: String = "",
        isLoginStb: Boolean = false
    ): Either<LoginResponse, ErrorNetwork> {
        val sdk = iLoginRepository.loginSDK(flowAccessToken, isLoginStb).first()
        val minerva = when (sdk) {
            is Either.Success -> sdk.value
            is Either.Fail -> return failed(sdk.value)
        }
        val device = when (val r = clientDeviceUseCase().first()) {
            is Either.Success -> r.value
            is Either.Fail -> return failed(r.value)
        }
        val accounts = when (val r = getAccountsInfoUseCases().first()) {
            is Either.Success -> r.value
            is Either.Fail -> return failed(r.value)
        }
        val customer = when (val r = getCustomerUseCases(reload = true).first()) {
            is Either.Success -> r.value
            is Either.Fail -> return failed(r.value)
        }
        val session = when (val r = getSessionUseCases().first()) {
            is Either.Success -> r.value
            is Either.Fail -> return failed(r.value)
        }
        val lastAccountId = Settings().getString("lastAccountId", "")
        LoginResponse.save(device, accounts, customer, minerva, crm)
        // The first login of an account on this device is told by mail; its failure does not stop the login.
        firstLoginUseCase(
            accountId = minerva.lastLoginAccountId,
            lastLoginAccountId = lastAccountId,
            countryName = customer.regionName,
            deviceInfo = session.deviceInfo,
            userEmail = Settings().getString("LOGIN_ACCOUNT_EMAIL", "")
        )?.firstOrNull()
        loginLogRegister.loginOk()
        val isPrm = session.providers != null
        return Either.Success(LoginResponse.create(device, accounts, customer, isPrm, multiRightVuid = "", crm = crm))
    }

    private suspend fun failed(error: ErrorNetwork): Either<LoginResponse, ErrorNetwork> {
        loginLogRegister.loginError(error)
        return Either.Fail(error)
    }
}
