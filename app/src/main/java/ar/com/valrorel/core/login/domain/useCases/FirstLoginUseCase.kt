/*
 * Sends a first-login email request only when the email and account ids call for one, and
 * otherwise returns null. It writes a fresh x-request-id to Settings and then tests the condition.
 * It builds the request from the device info when that info is present, and returns the repository
 * flow, which carries the stored flow access token.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.accounts.domain.models.DeviceInfo
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.data.remote.models.FirstLoginEmailRequest
import ar.com.valrorel.core.login.data.remote.models.FirstLoginResponse
import ar.com.valrorel.core.login.domain.ILoginRepository

import com.russhwolf.settings.Settings

import kotlinx.coroutines.flow.Flow

class FirstLoginUseCase(
    private val iLoginRepository: ILoginRepository,
) {
    operator fun invoke(
        accountId: String,
        lastLoginAccountId: String,
        countryName: String,
        deviceInfo: DeviceInfo?,
        userEmail: String
    ): Flow<Either<FirstLoginResponse, ErrorNetwork>>? {
        Settings().putString("x-request-id", buildXRequestID())
        var request = FirstLoginEmailRequest()

        // For example, email "a@b" with lastLoginAccountId "" sends a request, as does "1" against
        // accountId "2". Equal ids return null, and so does an empty email whatever the ids are.
        return if (userEmail.isNotEmpty() && (lastLoginAccountId.isEmpty() || (accountId != lastLoginAccountId && userEmail.isNotEmpty()))) {
            (deviceInfo?.let {
                FirstLoginEmailRequest(
                    userEmail,
                    it.deviceBrand,
                    it.deviceModel,
                    it.deviceName,
                    it.deviceOs,
                    it.deviceType,
                    countryName
                )
            } ?: run {
                // With no device info, the no-argument request is used, so this call passes
                // neither the email nor the country.
                request
            }).let {
                iLoginRepository.firstLoginEmail(
                    Settings().getString("FLOW_ACCESS_TOKEN", ""),
                    buildXRequestID(),
                    it
                )
            }
        } else null
    }
}
