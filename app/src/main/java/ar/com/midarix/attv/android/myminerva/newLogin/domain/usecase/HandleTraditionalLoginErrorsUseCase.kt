/*
 * Turns a failed traditional login response into a TraditionalLoginError and records one analytics
 * event for it through the injected tracker. The caller passes the ErrorNetwork, whether the login
 * used a line number, and how many attempts came before. The status code picks the branch, which
 * is then refined by the external code for 404, the request URL for 503, and the attempt count for
 * the retriable codes. Each branch calls one private track helper and then yields its result. No
 * state is kept besides the tracker, though the device-limit branch reads the shared
 * Store.country.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

import ar.com.midarix.attv.android.myminerva.extensions.containsAny
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.TraditionalLoginError
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.common.utils.ErrorNetwork

class HandleTraditionalLoginErrorsUseCase(
    private val trackTraditionalLoginAnalyticsUseCase: ITrackTraditionalLoginV2Analytics
) {

    /**
     * Path fragments matched against the failing request's URL on a 503, to separate that case
     * from other 503s.
     */
    companion object {
        private const val ENDPOINT_SESSION = "/session"
        private const val ENDPOINT_PROVISION_TOKEN = "/provision/token"
        private const val ENDPOINT_TECO_IDP = "/teco-idp"
    }

    operator fun invoke(
        errorNetwork: ErrorNetwork,
        isLineNumber: Boolean,
        attemptCount: Int
    ): TraditionalLoginError {
        // For attemptCount 0, 1 or 2 this gives 1 to 3, and the retriable branches track their own
        // event. At attemptCount 3 it reaches 4, and they track the logout-after-retry event
        // instead.
        val traditionalLoginErrorAttempt = attemptCount + 1
        // A status code that does not parse as an Int becomes null and falls to the else branch,
        // like any unlisted code.
        return when (errorNetwork.statusCode.toIntOrNull()) {
            400 -> {
                trackDefaultError(isLineNumber, errorNetwork.error)
                TraditionalLoginError.BadRequest
            }

            401 -> {
                trackDefaultError(isLineNumber, errorNetwork.error)
                TraditionalLoginError.Unauthorized
            }

            403 -> {
                trackDefaultError(isLineNumber, errorNetwork.error)
                TraditionalLoginError.Forbidden
            }

            404 -> {
                // Parsed as a float first, so a value such as "5.0" still matches. The fraction is
                // truncated, so "8.9" counts as 8, and a non-numeric code gives null and lands in
                // else.
                val externalCodeValue = errorNetwork.externalCode.toFloatOrNull()?.toInt()
                when (externalCodeValue) {
                    in 3..7 -> {
                        trackErrorAccountInactive(isLineNumber, errorNetwork.error)
                        TraditionalLoginError.AccountTemporarilyDisabled
                    }

                    8 -> {
                        trackErrorDeviceLimit(isLineNumber, errorNetwork.error)
                        // Store.country is read at call time, so the result depends on whatever
                        // value it holds then.
                        if (Store.country == "AR") {
                            TraditionalLoginError.DeviceLimitReachedAR
                        } else {
                            TraditionalLoginError.DeviceLimitReachedOtherCountries
                        }
                    }

                    else -> {
                        trackDefaultError(isLineNumber, errorNetwork.error)
                        TraditionalLoginError.NotFound
                    }
                }
            }

            // Both codes return AccountDisabled. The status is parsed again only to choose which
            // event to track: 458 is tracked as deactivated, and 460 is tracked as a default
            // error.
            458, 460 -> {
                if (errorNetwork.statusCode.toIntOrNull() == 458) {
                    trackErrorAccountDeactivated(isLineNumber, errorNetwork.error)
                } else {
                    trackDefaultError(isLineNumber, errorNetwork.error)
                }
                TraditionalLoginError.AccountDisabled
            }

            462 -> {
                trackDefaultError(isLineNumber, errorNetwork.error)
                TraditionalLoginError.CustomError462
            }

            503 -> {
                val shouldCheckEndpoints = listOf(
                    ENDPOINT_SESSION,
                    ENDPOINT_TECO_IDP,
                    ENDPOINT_PROVISION_TOKEN
                )

                // If any of the three fragments appears in mnUrl, the 503 goes to PendingMigration
                // regardless of attempt count. Only other 503s use the attempt threshold.
                if (errorNetwork.mnUrl.containsAny(shouldCheckEndpoints)) {
                    trackErrorMinervaRollback(isLineNumber, errorNetwork.error)
                    TraditionalLoginError.PendingMigration
                } else {
                    if (traditionalLoginErrorAttempt < 4) {
                        trackDefaultError(isLineNumber, errorNetwork.error)
                    } else {
                        trackErrorLogoutPostRetry(
                            isLineNumber,
                            errorNetwork.error
                        )
                    }
                    TraditionalLoginError.OtherErrors
                }
            }

            // Both migration codes, 703 here and 704 below, ignore the attempt count and track the
            // same event on every attempt.
            703 -> {
                trackErrorM11(isLineNumber, errorNetwork.error)
                TraditionalLoginError.MigrationError
            }

            704 -> {
                trackErrorMigrationLoop(isLineNumber, errorNetwork.error)
                TraditionalLoginError.MigrationLoopError
            }

            // Same threshold as 503: attempts 1 to 3 track a timeout, and later attempts track the
            // logout-after-retry event. The result is OtherErrors either way.
            701 -> {
                if (traditionalLoginErrorAttempt < 4) {
                    trackErrorTimeout(isLineNumber, errorNetwork.error)
                } else {
                    trackErrorLogoutPostRetry(isLineNumber, errorNetwork.error)
                }
                TraditionalLoginError.OtherErrors
            }

            702 -> {
                if (traditionalLoginErrorAttempt < 4) {
                    trackErrorConnection(isLineNumber, errorNetwork.error)
                } else {
                    trackErrorLogoutPostRetry(isLineNumber, errorNetwork.error)
                }
                TraditionalLoginError.OtherErrors
            }

            else -> {
                // Unlisted and unparseable status codes follow the same threshold: the default
                // event for attempts 1 to 3, then the logout-after-retry event.
                if (traditionalLoginErrorAttempt < 4) {
                    trackDefaultError(isLineNumber, errorNetwork.error)
                } else {
                    trackErrorLogoutPostRetry(isLineNumber, errorNetwork.error)
                }
                TraditionalLoginError.OtherErrors
            }
        }
    }

    /**
     * Each helper below forwards isLineNumber and errorNetwork.error unchanged to exactly one
     * tracker method.
     */
    private fun trackErrorAccountInactive(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorAccountInactive(isLineNumber, errorCode)
    }

    private fun trackErrorDeviceLimit(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorDeviceLimit(isLineNumber, errorCode)
    }

    private fun trackErrorAccountDeactivated(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorAccountDeactivated(isLineNumber, errorCode)
    }

    private fun trackErrorMinervaRollback(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorMinervaRollback(isLineNumber, errorCode)
    }

    private fun trackErrorMigrationLoop(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorMigrationLoop(isLineNumber, errorCode)
    }

    private fun trackErrorM11(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorM11(isLineNumber, errorCode)
    }

    private fun trackErrorTimeout(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorTimeout(isLineNumber, errorCode)
    }

    private fun trackErrorConnection(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorConnection(isLineNumber, errorCode)
    }

    private fun trackErrorLogoutPostRetry(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginErrorLogoutPostRetry(isLineNumber, errorCode)
    }

    private fun trackDefaultError(isLineNumber: Boolean, errorCode: String) {
        trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginDefaultError(isLineNumber, errorCode)
    }
}
