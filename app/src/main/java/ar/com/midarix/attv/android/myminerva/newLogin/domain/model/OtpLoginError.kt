/*
 * Closed set of singleton outcomes for a failed OTP login; because the class is sealed, a
 * when-expression over it must cover every case or add an else branch.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.model

sealed class OtpLoginError {
    data object AccountDisabled : OtpLoginError()
    data object AccountTemporarilyDisabled : OtpLoginError()
    data object CustomError462 : OtpLoginError()
    data object BadRequest : OtpLoginError()
    data object Unauthorized : OtpLoginError()
    data object Forbidden : OtpLoginError()
    data object NotFound : OtpLoginError()
    data object PendingMigration : OtpLoginError()
    data object MigrationError : OtpLoginError()
    data object DeviceLimitReachedAR : OtpLoginError()
    data object DeviceLimitReachedOtherCountries : OtpLoginError()
    data object MigrationLoopError : OtpLoginError()
    /**
     * Catch-all for failures that match none of the other cases.
     */
    data object OtherErrors : OtpLoginError()
}
