/*
 * Turns login-screen views, button taps and login outcomes into analytics calls, with no state of
 * its own, so each public method makes exactly one Analytics call. Taps and outcomes share the
 * event name "Login_nuevo_flujo" and differ by their Action parameter, while screen views use
 * their own names. Outcomes of the credential step add Status 1 or 0, and failures also add an
 * Error label made of a fixed phrase plus the server's error code. Every failure path ends in
 * trackTraditionalLoginErrorCompleted, and trackRecaptchaError and trackIdpLoginErrorService first
 * strip CODE_PREFIX from the code.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase

import ar.com.midarix.attv.android.myminerva.utils.Analytics

class TrackTraditionalLoginV2AnalyticsUseCase : ITrackTraditionalLoginV2Analytics {

    /**
     * Used only by the pre-login taps that send no Type parameter: forgot user, register and more
     * info.
     */
    private fun trackNewLoginAction(action: String) {
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to action
        )
    }

    /* ½½ TRACK PRE LOGIN ½½ */
    override fun trackPreLoginScreenView() =
        Analytics.logScreenViewEvent("Login_nuevo_flujo_ingresar_usuario")

    /**
     * Unlike the other pre-login taps, this one adds Type, so it calls logEvent directly instead
     * of going through trackNewLoginAction.
     */
    override fun trackPreLoginBtnContinue(isLineNumber: Boolean) =
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to "Continuar",
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    override fun trackPreLoginBtnForgotUser() =
        trackNewLoginAction("Olvidaste_tu_usuario")

    override fun trackPreLoginBtnRegister() =
        trackNewLoginAction("Registrarme")

    override fun trackPreLoginBtnMoreInfo() =
        trackNewLoginAction("Mas_informacion")

    /* ½½ TRACK LOGIN ½½ */
    override fun trackLoginScreenView(isLineNumber: Boolean) =
        Analytics.logScreenViewWithParamsEvent(
            "Login_nuevo_flujo_ingresar_contrasenia",
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    override fun trackLoginBtnForgotPassword(isLineNumber: Boolean) =
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to "Olvidaste_tu_contrasenia",
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    override fun trackLoginBtnSendCode(isLineNumber: Boolean) =
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to "Enviar_codigo",
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    /* ½½ TRACK TRADITIONAL LOGIN COMPLETED ½½ */
    override fun trackTraditionalLoginSuccess(isLineNumber: Boolean) =
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to "Ingresar",
            "Status" to 1,
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    /**
     * Fallback label "Error_" plus the code, so code "500" gives "Error_500". It is also reached
     * from trackRecaptchaError and from the else branch of trackIdpLoginErrorService.
     */
    override fun trackTraditionalLoginDefaultError(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(isLineNumber, "Error_$errorCode")

    /**
     * Uses the same event name and Action "Ingresar" as the success event, so success and failure
     * differ only by Status (1 or 0) and by the Error label present here.
     */
    private fun trackTraditionalLoginErrorCompleted(isLineNumber: Boolean, loginError: String) =
        Analytics.logEvent(
            "Login_nuevo_flujo",
            "Action" to "Ingresar",
            "Status" to 0,
            "Error" to loginError,
            "Type" to Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
        )

    /**
     * This and the next two private labels are reached only through the message checks in
     * trackIdpLoginErrorService.
     */
    private fun trackTraditionalLoginErrorIntegrationRecaptcha(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_falla_integracion_recaptcha_$errorCode"
        )

    private fun trackTraditionalLoginErrorLowScoring(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_scoring_bajo_$errorCode"
        )

    private fun trackTraditionalLoginErrorIncorrectCredentials(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_credenciales_incorrectas_$errorCode"
        )

    /**
     * Example: "Código 123 " loses the prefix to become "123 ", trim gives "123", and the logged
     * label is "Error_123". Without the prefix, removePrefix leaves the text unchanged and only
     * trim applies.
     */
    override fun trackRecaptchaError(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginDefaultError(
            isLineNumber,
            errorCode.removePrefix(CODE_PREFIX).trim()
        )

    /**
     * The error kind is read from message and the label suffix from errorCode. For example,
     * errorCode "Código 45" with a message containing "002" logs "Error_scoring_bajo_45".
     */
    override fun trackIdpLoginErrorService(isLineNumber: Boolean, errorCode: String, message: String) {
        val code = errorCode.removePrefix(CODE_PREFIX).trim()
        // This is a substring test checked in order, so the first match wins. A message holding
        // both "003" and "001" is logged as a recaptcha integration failure, and "1001" also
        // matches "001".
        when {
            "001" in message -> trackTraditionalLoginErrorIntegrationRecaptcha(isLineNumber, code)
            "002" in message -> trackTraditionalLoginErrorLowScoring(isLineNumber, code)
            "003" in message -> trackTraditionalLoginErrorIncorrectCredentials(isLineNumber, code)
            else -> trackTraditionalLoginDefaultError(isLineNumber, code)
        }
    }

    /**
     * This is the only failure label that carries no error code.
     */
    override fun trackTraditionalLoginErrorInactiveFlowId(isLineNumber: Boolean) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_flowid_inactivo"
        )

    override fun trackTraditionalLoginErrorAccountInactive(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_cuenta_inactiva_$errorCode"
        )

    override fun trackTraditionalLoginErrorDeviceLimit(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_limite_de_dispositivos_$errorCode"
        )

    override fun trackTraditionalLoginErrorAccountDeactivated(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_cuenta_desactivada_$errorCode"
        )

    override fun trackTraditionalLoginErrorMinervaRollback(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_cliente_en_rollback_minerva_$errorCode"
        )

    override fun trackTraditionalLoginErrorMigrationLoop(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_loop_migracion_M11_$errorCode"
        )

    override fun trackTraditionalLoginErrorM11(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_falla_en_login_a_M11_$errorCode"
        )

    /**
     * Like the other specific failures, this appends the raw errorCode without stripping
     * CODE_PREFIX, so a prefixed code keeps "Código " in the label.
     */
    override fun trackTraditionalLoginErrorLogoutPostRetry(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_logout_post_reintentos_$errorCode"
        )

    override fun trackTraditionalLoginErrorTimeout(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_timeout_$errorCode"
        )

    override fun trackTraditionalLoginErrorConnection(isLineNumber: Boolean, errorCode: String) =
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            "Error_conexion_$errorCode"
        )

    /* ½½ TRACK LOGIN ERROR IDP ½½ */
    override fun trackLoginIdpErrorScreenView(formatedError: String) =
        Analytics.logScreenViewEventWithError(
            "Login_nuevo_flujo_error_idp",
            "Login_nuevo_flujo_error_idp_$formatedError"
        )

    companion object {
        // Matched exactly, including the accented ó and the trailing space. "Codigo 7" is left
        // whole and gives the label "Error_Codigo 7".
        private const val CODE_PREFIX = "Código "
    }
}
