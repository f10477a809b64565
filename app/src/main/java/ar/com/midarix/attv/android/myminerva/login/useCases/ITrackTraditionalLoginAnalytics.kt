/*
 * Declares the analytics calls the username-and-password login screen makes: its buttons and
 * links, two modals, the switch to passwordless login, one success event, and the failure events,
 * including two Idp ones.
 */
package ar.com.midarix.attv.android.myminerva.login.useCases

interface ITrackTraditionalLoginAnalytics {

    // Screen - Action
    fun trackLoginBtnRegister()
    fun trackLoginBtnUserTemporalCode()
    fun trackLoginBtnForgotPassword()
    fun trackLoginBtnForgotUsername()
    fun trackLoginClickViewPassword()
    fun trackLoginClickFieldUsernameInfo()

    // Modal Click
    fun trackAccountDeactivatedModalBtnUnderstood()
    fun trackLimitDevicesModalBtnManageDevices()

    // Click
    fun trackBtnLoginWithoutPassword(isLineNumber: Boolean? = null)

    // Success
    fun trackTraditionalLoginSuccess(isLineNumber: Boolean)

    // Errors
    fun trackTraditionalLoginError(loginError: String)
    fun trackTraditionalLoginErrorOnlyParamError(loginError: String)
    fun trackTraditionalLoginErrorAccountDeactivated(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorAccountInactive(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorDeviceLimit(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorInactiveFlowId(isLineNumber: Boolean)
    fun trackTraditionalLoginErrorMinervaRollback(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorM11(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorMigrationLoop(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginErrorLogoutPostRetry(isLineNumber: Boolean, codeError: String)
    fun trackTraditionalLoginDefaultError(isLineNumber: Boolean, codeError: String)
    /**
     * Unlike the other error calls, this one takes a nullable code and no isLineNumber, so
     * implementations must handle a missing code.
     */
    fun trackIdpLoginError(codeError:String?)
    /**
     * This is the only error call that carries a message alongside the code and flag.
     */
    fun trackIdpLoginErrorService(isLineNumber: Boolean, codeError: String,message:String)

}
