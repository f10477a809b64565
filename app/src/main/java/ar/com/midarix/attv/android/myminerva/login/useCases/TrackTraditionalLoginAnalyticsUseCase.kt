/*
 * Sends login-related analytics events through Analytics.logEvent, all under the event name
 * "Login" except trackIdpLoginError, which uses "Error". Button and click trackers send a single
 * Action parameter. Sign-in results add Status (1 for success, 0 for failure), an Error label, and
 * usually a Type derived from isLineNumber. Most error trackers build that label by appending the
 * error code, after addCodePrefix, to a fixed Spanish label. The class keeps no state; the
 * companion holds only constants used to parse and classify codes.
 */
package ar.com.midarix.attv.android.myminerva.login.useCases

import ar.com.midarix.attv.android.myminerva.utils.Analytics

class TrackTraditionalLoginAnalyticsUseCase : ITrackTraditionalLoginAnalytics {

    /**
     * Shared by the simple button trackers; each sends exactly one parameter, Action, under the
     * "Login" event.
     */
    private fun trackLoginAction(action: String) {
        Analytics.logEvent("Login", Pair("Action", action))
    }

    override fun trackLoginBtnForgotUsername() =
        trackLoginAction("Forgot_My_Username")

    override fun trackLoginBtnForgotPassword() =
        trackLoginAction("Forgot_My_Password")

    override fun trackLoginClickViewPassword() =
        trackLoginAction("View_Password")

    override fun trackLoginBtnUserTemporalCode() =
        trackLoginAction("User_temporal_code")

    override fun trackLoginClickFieldUsernameInfo() =
        trackLoginAction("Info")

    override fun trackLoginBtnRegister() =
        trackLoginAction("Create_User")

    override fun trackAccountDeactivatedModalBtnUnderstood() {
        Analytics.logEvent(
            "Login",
            Pair("Action", "Entendido"),
            Pair("Modal", "Error_305")
        )
    }

    override fun trackLimitDevicesModalBtnManageDevices() {
        Analytics.logEvent(
            "Login",
            Pair("Action", "Administrar Dispositivos"),
            Pair("Type", "Login"),
            Pair("Modal", "Limite de Dispositivos")
        )
    }

    /**
     * A null flag omits Type and logs only the Action. A non-null flag adds Type, derived from
     * isLineNumber by the Analytics helper.
     */
    override fun trackBtnLoginWithoutPassword(isLineNumber: Boolean?) {
        if (isLineNumber != null) {
            val type = Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
            Analytics.logEvent(
                "Login",
                Pair("Action", "Login_without_pass"),
                Pair("Type", type)
            )
        } else {
            trackLoginAction("Login_without_pass")
        }
    }

    // region [Métodos para eventos de login]
    companion object {
        /**
         * Stripped from the start of incoming codes only when it matches exactly, including the
         * trailing space.
         */
        private const val CODE_PREFIX = "Código "
        private const val TAG_ANDROID_MOBILE = "Android"
        private const val TAG_AND_MOBILE = "AND"
        /**
         * Used when trackIdpLoginError receives null. It splits into five dash parts ending in
         * "000" and "0000", so no specific case matches and it is logged as
         * "Error_AND-00-00-000-0000".
         */
        private const val CODE_ERROR_DEFAULT = "AND-00-00-000-0000"
        /**
         * Fourth dash-separated part of a code; combined with the fifth part, it picks the
         * recaptcha labels.
         */
        private const val ERROR_401 = "401"
        private const val SUB_CODE_ERROR_0001 = "0001"
        private const val SUB_CODE_ERROR_0002 = "0002"
        /**
         * Matches the fourth part regardless of the fifth part, which gives the timeout label.
         */
        private const val ERROR_701 = "701"
    }

    override fun trackTraditionalLoginSuccess(isLineNumber: Boolean) {
        // Status 1 marks success; the failure paths send 0 under the same Status key.
        val successStatus = 1
        Analytics.logEvent(
            "Login",
            Pair("Action", "Sign_In"),
            Pair("Status", successStatus),
            Pair(
                "Type",
                Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
            )
        )
    }

    override fun trackTraditionalLoginError(loginError: String) {
        val successStatus = 0
        Analytics.logEvent(
            "Login",
            Pair("Action", "Sign_In"),
            Pair("Status", successStatus),
            Pair("Error", loginError)
        )
    }

    /**
     * Sends only Error, with no Action, Status or Type, unlike trackTraditionalLoginError.
     */
    override fun trackTraditionalLoginErrorOnlyParamError(loginError: String) {
        Analytics.logEvent(
            "Login",
            Pair("Error", loginError)
        )
    }

    /**
     * Common sink for the labelled error trackers below. It logs Status 0 together with the label
     * and the Type derived from isLineNumber.
     */
    private fun trackTraditionalLoginErrorCompleted(isLineNumber: Boolean, loginError: String) {
        val successStatus = 0
        Analytics.logEvent(
            "Login",
            Pair("Action", "Sign_In"),
            Pair("Status", successStatus),
            Pair("Error", loginError),
            Pair(
                "Type",
                Analytics.getParamTypeFromIsLineNumberOrEmail(isLineNumber)
            )
        )
    }

    /**
     * Replaces every occurrence of "Android" with "AND", ignoring case, anywhere in the text and
     * not only at the start. For example, "android-01-02-401-0001" becomes "AND-01-02-401-0001".
     */
    private fun addCodePrefix(codeErrorText: String) =
        codeErrorText.replace(TAG_ANDROID_MOBILE, TAG_AND_MOBILE, true)

    override fun trackTraditionalLoginErrorAccountDeactivated(
        isLineNumber: Boolean,
        codeError: String
    ) {
        // With codeError "Android-1-2-3-4", the logged Error is
        // "Error_cuenta_desactivada_AND-1-2-3-4".
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format(
                "Error_cuenta_desactivada_%s",
                addCodePrefix(codeError)
            )
        )
    }

    override fun trackTraditionalLoginErrorAccountInactive(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format(
                "Error_cuenta_inactiva_%s",
                addCodePrefix(codeError)
            )
        )
    }

    override fun trackTraditionalLoginErrorDeviceLimit(isLineNumber: Boolean, codeError: String) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format(
                "Error_limite_de_dispositivos_%s",
                addCodePrefix(codeError)
            )
        )
    }

    /**
     * Takes no code, so the label is fixed and addCodePrefix is not involved.
     */
    override fun trackTraditionalLoginErrorInactiveFlowId(isLineNumber: Boolean) {
        trackTraditionalLoginErrorCompleted(isLineNumber, "Error_flowid_inactivo")
    }

    override fun trackTraditionalLoginErrorMinervaRollback(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_cliente_en_rollback_minerva_%s", addCodePrefix(codeError))
        )
    }

    override fun trackTraditionalLoginErrorM11(isLineNumber: Boolean, codeError: String) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_falla_en_login_a_M11_%s", addCodePrefix(codeError))
        )
    }

    override fun trackTraditionalLoginErrorMigrationLoop(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_loop_migracion_M11_%s", addCodePrefix(codeError))
        )
    }

    override fun trackTraditionalLoginErrorLogoutPostRetry(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_logout_post_reintentos_%s", addCodePrefix(codeError))
        )
    }

    override fun trackTraditionalLoginDefaultError(isLineNumber: Boolean, codeError: String) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_%s", addCodePrefix(codeError))
        )
    }

    override fun trackIdpLoginError(codeError: String?) {
        // "Código AND-01-02-701-0003" becomes "AND-01-02-701-0003". A code without the exact
        // prefix is only trimmed. Unlike the other trackers, this one does not apply
        // addCodePrefix, so "Android" stays as written.
        val codeErrorText: String = codeError?.removePrefix(CODE_PREFIX)?.trim() ?: CODE_ERROR_DEFAULT

        val messageErrorSplit = codeErrorText.split("-")
        // Only codes with exactly five dash-separated parts are classified. Any other count falls
        // back to the generic "Error_%s" label.
        val errorToTrack: String = if (messageErrorSplit.size == 5) {
            val error = messageErrorSplit[3]
            val subError = messageErrorSplit[4]
            when {
                // For example, "AND-01-02-401-0002" gives
                // "Falla_Conexion_Recaptcha_Scoring_bajo_AND-01-02-401-0002". A 401 code with any
                // other sub-code ends up under "Error_".
                error == ERROR_401 && subError == SUB_CODE_ERROR_0001 -> "Falla_Conexion_Recaptcha_Conexion_contra_google_%s"
                error == ERROR_401 && subError == SUB_CODE_ERROR_0002 -> "Falla_Conexion_Recaptcha_Scoring_bajo_%s"
                error == ERROR_701 -> "Error_timeout_%s"
                else -> "Error_%s"
            }
        } else {
            "Error_%s"
        }
        // The whole cleaned code fills the single %s, so the logged text always ends with the full
        // code.
        val messageError = String.format(errorToTrack, codeErrorText)

        // The result goes in Type under the "Error" event. The Action is always "Enviar_codigo",
        // whatever the code was.
        Analytics.logEvent(
            "Error",
            Pair("Action", "Enviar_codigo"),
            Pair("Type", messageError),
        )
    }

    /**
     * This and the next two private trackers are reached only through trackIdpLoginErrorService.
     */
    private fun trackTraditionalLoginErrorIntegrationRecaptcha(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_falla_integracion_recaptcha_%s", addCodePrefix(codeError))
        )
    }

    private fun trackTraditionalLoginErrorLowScoring(isLineNumber: Boolean, codeError: String) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_scoring_bajo_%s", addCodePrefix(codeError))
        )
    }

    private fun trackTraditionalLoginErrorIncorrectCredentials(
        isLineNumber: Boolean,
        codeError: String
    ) {
        trackTraditionalLoginErrorCompleted(
            isLineNumber,
            String.format("Error_credenciales_incorrectas_%s", addCodePrefix(codeError))
        )
    }

    override fun trackIdpLoginErrorService(
        isLineNumber: Boolean,
        codeError: String,
        message: String
    ) {
        // Removes only the prefix and the surrounding whitespace here. The "Android" to "AND"
        // rewrite happens inside each tracker this method calls.
        val codeErrorText: String = codeError.removePrefix(CODE_PREFIX).trim()
        // Branches are checked in order, and each contains call matches anywhere in message. A
        // message holding both "001" and "003" therefore goes to the recaptcha label, and "1001"
        // also counts as containing "001".
        when {
            message.contains("001") -> trackTraditionalLoginErrorIntegrationRecaptcha(
                isLineNumber,
                codeErrorText
            )
            message.contains("002") -> trackTraditionalLoginErrorLowScoring(
                isLineNumber,
                codeErrorText
            )
            message.contains("003") -> trackTraditionalLoginErrorIncorrectCredentials(
                isLineNumber,
                codeErrorText
            )

            else -> {
                // Any message without those substrings is logged with the plain "Error_" label
                // plus the code.
                trackTraditionalLoginDefaultError(isLineNumber, codeErrorText)
            }
        }
    }

    // endregion
}
