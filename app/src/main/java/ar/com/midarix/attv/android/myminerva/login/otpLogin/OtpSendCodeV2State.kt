/*
 * Enumerates three view states: showing a spinner, a transition, or the code editor.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

enum class OtpSendCodeV2State {
    ShowSpinner, ShowTransition, ShowEditCode
}
