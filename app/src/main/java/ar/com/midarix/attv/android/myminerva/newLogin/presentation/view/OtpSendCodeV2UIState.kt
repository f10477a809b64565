/*
 * Holds the OTP send-code screen state with defaults: Idle, a countdown of 120, resend disabled,
 * placeholder time text, no error helper and no SMS code.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

data class OtpSendCodeV2UIState(
    val state: OtpSendCodeV2State = OtpSendCodeV2State.Idle,
    val timeLeft: Int = 120,
    val buttonResendCodeEnabled: Boolean = false,
    val formattedTime: String = "Error",
    val errorTextHelperType: ErrorTextHelperType = ErrorTextHelperType.NotError,
    val codeReceiverBySms: String? = null
)
