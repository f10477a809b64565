package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

/**
 * Eventos posibles en la pantalla de envío de OTP
 */
sealed class OtpSendCodeEvent {
    /**
     * Navega a PreLogin.
     */
    data object NavigateToPreLogin : OtpSendCodeEvent()

    /**
     * Navega a Splash.
     */
    data object NavigateToSplash : OtpSendCodeEvent()

    /**
     * Navega al WebView de gestión de dispositivos.
     */
    data object NavigateToManageDeviceWebView : OtpSendCodeEvent()

    /**
     * Marca éxito para que la pantalla lo use.
     */
    data object OnLoginSuccess : OtpSendCodeEvent()

    /**
     * Solicita envío de OTP.
     */
    data object InitOtpSendCode : OtpSendCodeEvent()
}
