/*
 * Immutable screen state for one-time-code entry: current step, countdown, resend-button flag,
 * formatted time text and the code's receiving account.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

import ar.com.midarix.attv.android.myminerva.login.Account
import ar.com.midarix.attv.android.myminerva.login.CodeReceiverState

/**
 * Defaults start at ShowEditCode with 120 left and resend disabled.
 */
data class OtpSendCodeV2UIState(
    val state: OtpSendCodeV2State = OtpSendCodeV2State.ShowEditCode,
    val timeLeft: Int = 120,
    val buttonResendCodeEnabled: Boolean = false,
    val formattedTime: String = "Error",
    val codeReceiverState: CodeReceiverState = CodeReceiverState(Account.Phone(""), "")
)
