/*
 * Models every state the login screen can be in as one sealed hierarchy, so a screen observing it
 * gets exactly one value at a time. Idle and Loading carry nothing, ShowSelectFlowId carries a
 * choice to make, and each remaining state carries the details of a particular login failure.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Being sealed, a `when` over these states can be exhaustive, so adding a subclass forces every
 * such `when` to handle it.
 */
sealed class LoginUIState {
    data object Loading : LoginUIState()
    data object Idle : LoginUIState()
    /**
     * Holds the flow ids to choose from together with the LoginParams in one state.
     */
    data class ShowSelectFlowId(val listFlowIds: List<String>, val loginParams: LoginParams) : LoginUIState()


    /**
     * Only this state and ShowRetryTraditionalLogin carry an attempt count (nroAttempts).
     */
    data class ShowErrorInvalidCredentials(val nroAttempts: Int, val errorCode: String) :
        LoginUIState()

    data class ShowRetryTraditionalLogin(val nroAttempts: Int, val errorNetwork: ErrorNetwork) :
        LoginUIState()

    data class ShowAccountTemporarilyDisabled(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowErrorAccountDisabled(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowSecurityError(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowMigrationError(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowDeviceLimitReachedOtherCountries(val errorNetwork: ErrorNetwork) :
        LoginUIState()

    data class ShowDeviceLimitReachedAR(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowErrorPendingMigration(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowErrorNotAccess(val errorNetwork: ErrorNetwork) : LoginUIState()
    data class ShowErrorIncorrectData(val errorNetwork: ErrorNetwork) : LoginUIState()
    /**
     * This state and ShowLoginIdpError carry only an error code string instead of an ErrorNetwork.
     */
    data class ShowRecaptchaError(val errorCode: String) : LoginUIState()
    data class ShowLoginIdpError(val errorCode: String) : LoginUIState()
    data class ShowMigrationLoopError(val errorNetwork: ErrorNetwork) : LoginUIState()
    /**
     * The only state whose ErrorNetwork is nullable, so consumers must handle it being absent.
     */
    data class ShowLoginError(val errorNetwork: ErrorNetwork?) : LoginUIState()
}
