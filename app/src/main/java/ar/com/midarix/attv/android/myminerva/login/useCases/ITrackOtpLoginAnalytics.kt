/*
 * Declares the analytics calls the OTP login flow makes: taps on its screens and modals, one
 * success event, and failure events that each stand for a distinct error case.
 */
package ar.com.midarix.attv.android.myminerva.login.useCases

interface ITrackOtpLoginAnalytics {

    // Screen - Action
    fun trackOtpLoginBtnRecoverUser()
    /**
     * The isLineNumber flag is forwarded so an implementation can tag the event by identifier
     * kind. The implementation shown passes it to Analytics.getParamTypeFromIsLineNumberOrEmail.
     */
    fun trackOtpLoginBtnSendCode(isLineNumber: Boolean)
    fun trackOtpCodeBtnResend(isLineNumber: Boolean)
    fun trackSecurityErrorScreenBtnReturnToLogin()

    // Modal Click
    fun trackModalAnalyticsBtnConfirm()
    fun trackModalAnalyticsBtnCancel()
    fun trackAccountDeactivatedModalBtnUnderstood()
    fun trackLimitDevicesModalBtnManageDevices()

    // Success
    fun trackOtpLoginSuccess(isLineNumber: Boolean)

    // Errors
    fun trackOtpLoginError(loginError: String)
    /**
     * Unlike trackOtpLoginError, the implementation shown sends only the error parameter, with no
     * action or status.
     */
    fun trackOtpLoginErrorOnlyParamError(loginError: String)
    fun trackOtpLoginIncorrectCode(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorAccountDeactivated(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorAccountInactive(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorDeviceLimit(isLineNumber: Boolean, codeError: String)
    /**
     * This is the only error call without a codeError, so its event text is fixed.
     */
    fun trackOtpLoginErrorInactiveFlowId(isLineNumber: Boolean)
    fun trackOtpLoginErrorMinervaRollback(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorM11(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorMigrationLoop(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginErrorLogoutPostRetry(isLineNumber: Boolean, codeError: String)
    fun trackOtpLoginDefaultError(isLineNumber: Boolean, codeError: String)
}
