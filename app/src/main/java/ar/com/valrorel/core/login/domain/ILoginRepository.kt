/*
 * Every call returns a Flow of Either that carries the result on success or an ErrorNetwork on
 * failure. Callers such as BaseLoginUseCase take first() and branch on the case, ending the login
 * on a Fail.
 */
package ar.com.valrorel.core.login.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.data.remote.models.FirstLoginEmailRequest
import ar.com.valrorel.core.login.data.remote.models.FirstLoginResponse
import ar.com.valrorel.core.login.domain.models.FlowAccessToken
import ar.com.valrorel.core.login.domain.models.MinervaLoginResponse
import ar.com.valrorel.core.login.domain.models.RetailRegister

import kotlinx.coroutines.flow.Flow

/** The login's calls: the SDK login, the auth service's tokens, logout, first login and retail. */
interface ILoginRepository {

    /**
     * isSTB selects the set-top-box login. A success carries the device token and the last
     * logged-in account id.
     */
    fun loginSDK(flowAccessToken: String, isSTB: Boolean): Flow<Either<MinervaLoginResponse, ErrorNetwork>>

    fun flowAccessToken(idToken: String, flowId: String): Flow<Either<FlowAccessToken, ErrorNetwork>>

    fun obtainmultiRightVuid(castDeviceId: String): Flow<Either<String, ErrorNetwork>>

    /**
     * The arguments are the same ones LoginLogRegisterFactory.logoutError takes, so the logout can
     * be logged with its cause.
     */
    fun logOut(
        logoutType: LoginDataCache.LogoutType,
        logoutError: ErrorNetwork?
    ): Flow<Either<Unit, ErrorNetwork>>

    fun sendCodeEasyLogin(
        code: String,
        tokenMamuska: String,
        flowName: String,
        flowNameType: String
    ): Flow<Either<String, ErrorNetwork>>

    /**
     * Here idToken is optional, unlike in flowAccessToken, which requires it together with a
     * flowId.
     */
    fun flowAccessTokenAccessToken(accessToken: String, idToken: String?): Flow<Either<FlowAccessToken, ErrorNetwork>>

    fun firstLoginEmail(
        accessToken: String,
        xRequestId: String,
        firstLoginEmailRequest: FirstLoginEmailRequest
    ): Flow<Either<FirstLoginResponse, ErrorNetwork>>

    /**
     * retailRegister and retailDelete take the same token and MAC address and return the same
     * RetailRegister result.
     */
    fun retailRegister(flowAccessToken: String, macAddress: String): Flow<Either<RetailRegister, ErrorNetwork>>

    fun retailDelete(flowAccessToken: String, macAddress: String): Flow<Either<RetailRegister, ErrorNetwork>>
}
