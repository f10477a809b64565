/*
 * Turns each OTP login analytics call into one Analytics.logEvent under the single event name
 * Login_OTP, with key-value pairs that tell the events apart. Public methods pick fixed action or
 * error texts and delegate to a few private helpers. The error methods first build an error string
 * from a template and the server code, then pass it to trackOtpLoginErrorCompleted, which adds
 * Action, Status and Type. No state is kept between calls, so they can come in any order.
 */
package ar.com.midarix.attv.android.myminerva.login.useCases

import ar.com.midarix.attv.android.myminerva.utils.Analytics

class TrackOtpLoginAnalyticsUseCase : ITrackOtpLoginAnalytics {

    companion object {
        private const val TAG_ANDROID_MOBILE = "Android"
        private const val TAG_AND_MOBILE = "AND"
        private const val LOGIN_EVENT = "Login_OTP"
        private const val ACTION_KEY = "Action"
        private const val ERROR_KEY = "Error"
        private const val TYPE_KEY = "Type"
        private const val MODAL_KEY = "Modal"
        /**
         * Status is sent as an Int: 1 on the success event and 0 on the failure events, never as
         * text.
         */
        private const val STATUS_KEY = "Status"
    }

    // region Screen - Action

    override fun trackOtpLoginBtnRecoverUser() {
        trackOtpLoginAction("Recuperar_usuario")
    }

    override fun trackOtpLoginBtnSendCode(isLineNumber: Boolean) {
        // Logs Action plus Type, where the Type value comes from
        // Analytics.getParamTypeFromIsLineNumberOrEmail for the given flag. This splits sending
        // and resending a code by identifier kind.
        trackOtpLoginActionWithType("Enviar_codigo", isLineNumber)
    }

    override fun trackOtpCodeBtnResend(isLineNumber: Boolean) {
        trackOtpLoginActionWithType("Reenviar_codigo", isLineNumber)
    }

    override fun trackSecurityErrorScreenBtnReturnToLogin() {
        trackOtpLoginAction("Volver_a_inicio")
    }

    private fun trackOtpLoginAction(action: String) {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to action
        )
    }

    private fun trackOtpLoginActionWithType(action: String, isLineNumber: Boolean) {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to action,
            TYPE_KEY to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )
    }
    // endregion

    // region Modal Click
    override fun trackModalAnalyticsBtnConfirm() {
        trackModalAnalytics("Confirm")
    }

    override fun trackModalAnalyticsBtnCancel() {
        trackModalAnalytics("Cancel")
    }

    /**
     * Confirm and Cancel become the Modal value, and no Action key is sent, unlike the two modal
     * methods below.
     */
    private fun trackModalAnalytics(action: String) {
        Analytics.logEvent(
            LOGIN_EVENT,
            MODAL_KEY to action
        )
    }

    override fun trackAccountDeactivatedModalBtnUnderstood() {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to "Entendido",
            MODAL_KEY to "Error_305"
        )
    }

    override fun trackLimitDevicesModalBtnManageDevices() {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to "Administrar Dispositivos",
            TYPE_KEY to LOGIN_EVENT,
            MODAL_KEY to "Limite de Dispositivos"
        )
    }
    // endregion

    // region Success
    override fun trackOtpLoginSuccess(isLineNumber: Boolean) {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to "Ingresar",
            STATUS_KEY to 1,
            TYPE_KEY to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )
    }
    //endregion

    // region Errors
    override fun trackOtpLoginError(loginError: String) {
        // Logs Action and Status 0 but no Type, because this call gets no identifier flag.
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to "Ingresar",
            STATUS_KEY to 0,
            ERROR_KEY to loginError
        )
    }

    /**
     * Carries only the Error key, with no Action, Status or Type.
     */
    override fun trackOtpLoginErrorOnlyParamError(loginError: String) {
        Analytics.logEvent(
            LOGIN_EVENT,
            ERROR_KEY to loginError
        )
    }

    /**
     * This is the shared sink for the error methods below. Each one supplies its loginError text
     * and the flag, and this adds the fixed Action Ingresar and Status 0. Only Status separates
     * these events from the success event.
     */
    private fun trackOtpLoginErrorCompleted(isLineNumber: Boolean, loginError: String) {
        Analytics.logEvent(
            LOGIN_EVENT,
            ACTION_KEY to "Ingresar",
            STATUS_KEY to 0,
            ERROR_KEY to loginError,
            TYPE_KEY to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )
    }

    /**
     * Replaces every match of Android, in any letter case, with AND anywhere in the string. For
     * example, ANDROID_401 becomes AND_401 and android-7 becomes AND-7, while codes without that
     * word pass through unchanged.
     */
    private fun String.addCodePrefix() = replace(TAG_ANDROID_MOBILE, TAG_AND_MOBILE, ignoreCase = true)

    override fun trackOtpLoginIncorrectCode(isLineNumber: Boolean, codeError: String) {
        // Worked example: a codeError of Android_12 gives Error_validate_code_AND_12.
        val loginError = String.format("Error_validate_code_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorAccountDeactivated(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_cuenta_desactivada_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorAccountInactive(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_cuenta_inactiva_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorDeviceLimit(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_limite_de_dispositivos_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorInactiveFlowId(isLineNumber: Boolean) {
        // No server code is appended, so every inactive flow id failure is logged with the same
        // error text.
        trackOtpLoginErrorCompleted(isLineNumber, "Error_flowid_inactivo")
    }

    override fun trackOtpLoginErrorMinervaRollback(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_cliente_en_rollback_minerva_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorM11(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_falla_en_login_a_M11_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorMigrationLoop(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_loop_migracion_M11_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginErrorLogoutPostRetry(isLineNumber: Boolean, codeError: String) {
        val loginError = String.format("Error_logout_post_reintentos_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }

    override fun trackOtpLoginDefaultError(isLineNumber: Boolean, codeError: String) {
        // This is the fallback for codes outside the specific categories, and it adds only the
        // Error_ prefix. For example, Android500 becomes Error_AND500.
        val loginError = String.format("Error_%s", codeError.addCodePrefix())
        trackOtpLoginErrorCompleted(isLineNumber, loginError)
    }
    // endregion
}
