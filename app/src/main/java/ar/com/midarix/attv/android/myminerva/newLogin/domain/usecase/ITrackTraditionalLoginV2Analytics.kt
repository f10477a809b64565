/*
 * Declares the analytics events for the traditional login flow: pre-login and login screen views
 * and button taps, success, error events, and IDP error reporting. Most methods receive
 * isLineNumber so each event records whether a line number was used. Most error methods also take
 * an error string. HandleTraditionalLoginErrorsUseCase calls the error methods, choosing one per
 * failure by status code.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

interface ITrackTraditionalLoginV2Analytics {
    // Pre-login screen
    fun trackPreLoginScreenView()
    fun trackPreLoginBtnContinue(isLineNumber: Boolean)
    fun trackPreLoginBtnRegister()
    fun trackPreLoginBtnForgotUser()
    fun trackPreLoginBtnMoreInfo()

    // Login successful
    fun trackTraditionalLoginSuccess(isLineNumber: Boolean)

    // Errors
    fun trackTraditionalLoginErrorAccountInactive(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorDeviceLimit(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorAccountDeactivated(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorMinervaRollback(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorMigrationLoop(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorM11(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorTimeout(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginErrorConnection(isLineNumber: Boolean, errorCode: String)
    /**
     * The handler sends this in place of the timeout, connection or default event once its
     * computed attempt number reaches 4.
     */
    fun trackTraditionalLoginErrorLogoutPostRetry(isLineNumber: Boolean, errorCode: String)
    fun trackTraditionalLoginDefaultError(isLineNumber: Boolean, errorCode: String)
    /**
     * Unlike the other error events, this one takes no error string.
     */
    fun trackTraditionalLoginErrorInactiveFlowId(isLineNumber: Boolean)


    // Login screen
    fun trackLoginBtnSendCode(isLineNumber: Boolean)
    fun trackLoginBtnForgotPassword(isLineNumber: Boolean)
    fun trackRecaptchaError(isLineNumber: Boolean, errorCode: String)
    fun trackLoginScreenView(isLineNumber: Boolean)

    //IDP errors
    fun trackIdpLoginErrorService(isLineNumber: Boolean, errorCode: String, message: String)

    //IDP errors screen
    fun trackLoginIdpErrorScreenView(formatedError: String)
}
