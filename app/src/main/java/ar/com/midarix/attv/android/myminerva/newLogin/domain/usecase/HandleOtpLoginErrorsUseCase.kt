/*
 * Maps a failed OTP login response to an OtpLoginError by its numeric status code. A 404 is
 * refined by the external code and the country, and a 503 by the request URL. Unparseable or
 * unlisted codes give OtherErrors.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

import ar.com.midarix.attv.android.myminerva.extensions.containsAny
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.OtpLoginError
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Use case responsible for handling and mapping error codes during the OTP login process
 * to [OtpLoginError] objects.
 */
class HandleOtpLoginErrorsUseCase {
    /**
     * A status code that is not an integer string parses to null and falls to the else branch as
     * OtherErrors.
     */
    operator fun invoke(errorNetwork: ErrorNetwork, isLineNumber: Boolean, attemptCount: Int): OtpLoginError {
        val statusCode = errorNetwork.statusCode.toIntOrNull()
        return when (statusCode) {
            400 -> OtpLoginError.BadRequest
            401 -> OtpLoginError.Unauthorized
            403 -> OtpLoginError.Forbidden
            404 -> {
                // Parsed as a float first, so "8.0" still maps to 8. A non-numeric code gives null
                // and yields NotFound.
                val externalCodeInt = errorNetwork.externalCode.toFloatOrNull()?.toInt()
                when (externalCodeInt) {
                    in 3..7 -> OtpLoginError.AccountTemporarilyDisabled
                    // External code 8 splits by Store.country: exactly "AR" gives the AR variant,
                    // and any other value gives the other-countries one.
                    8 -> {
                        if (Store.country == "AR") {
                            OtpLoginError.DeviceLimitReachedAR
                        } else {
                            OtpLoginError.DeviceLimitReachedOtherCountries
                        }
                    }
                    else -> {
                        OtpLoginError.NotFound
                    }
                }
            }
            503 -> {
                val endpoint = errorNetwork.mnUrl
                val endpoints = listOf(ENDPOINT_SESSION, ENDPOINT_TECO_IDP, ENDPOINT_PROVISION_TOKEN)
                // A 503 means pending migration only when containsAny finds one of the three path
                // fragments in the URL.
                if (endpoint.containsAny(endpoints)) {
                    OtpLoginError.PendingMigration
                } else {
                    OtpLoginError.OtherErrors
                }
            }
            460, 458 -> OtpLoginError.AccountDisabled
            462 -> {
                OtpLoginError.CustomError462
            }
            701, 702 -> OtpLoginError.OtherErrors
            703 -> {
                OtpLoginError.MigrationError
            }
            704 -> {
                OtpLoginError.MigrationLoopError
            }
            else -> OtpLoginError.OtherErrors
        }
    }
    /**
     * Path fragments checked against the failing URL on 503 responses.
     */
    companion object {
        private const val ENDPOINT_SESSION = "/session"
        private const val ENDPOINT_TECO_IDP = "/teco-idp"
        private const val ENDPOINT_PROVISION_TOKEN = "/provision/token"
    }
}
