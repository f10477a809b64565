/*
 * Models the screen states for sending an OTP code during login as one closed set: a few states
 * are data-free objects, and most carry the ErrorNetwork that produced them so the view can render
 * that error.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Because the class is sealed, a `when` over it can be exhaustive, and adding a subclass makes
 * every such `when` without an else branch fail to compile until the new case is handled.
 */
sealed class OtpSendCodeV2State {
    data object Idle : OtpSendCodeV2State()
    data class ShowSecurityError(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data object Loading : OtpSendCodeV2State()
    data object ShowTransition : OtpSendCodeV2State()
    data class ShowErrorIncorrectData(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data object ShowLoginError : OtpSendCodeV2State()
    data class ShowErrorAccountDisabled(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowAccountTemporarilyDisabled(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    /**
     * The only error state that also carries an attempt count, passed alongside the error.
     */
    data class ShowRetryOtpLogin(val nroAttempts:Int, val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowErrorNotAccess(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowErrorPendingMigration(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowDeviceLimitReachedAR(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowDeviceLimitReachedOtherCountries(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowMigrationError(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    data class ShowMigrationLoopError(val errorNetwork: ErrorNetwork) : OtpSendCodeV2State()
    /**
     * The only non-error state with data: a list of flow ids plus the LoginParams that go with
     * them.
     */
    data class ShowSelectFlowId(val listFlowIds: List<String>, val loginParams: LoginParams) : OtpSendCodeV2State()
}
