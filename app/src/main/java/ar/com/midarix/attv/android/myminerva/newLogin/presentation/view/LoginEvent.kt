/*
 * Closed set of login navigation and outcome events, so a when over LoginEvent can be exhaustive;
 * only NavigateToSendCodeV2 and OnLoginSuccess carry data.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

sealed class LoginEvent {
    data class NavigateToSendCodeV2(val user: String) : LoginEvent()
    data object NavigateToPreLoginWithFilledUser : LoginEvent()
    data object NavigateToPreLoginWithEmptyUser : LoginEvent()
    data object NavigateToManageDeviceWebView : LoginEvent()
    data class OnLoginSuccess(val user: String, val password: String) : LoginEvent()
    data object NavigateToProfiles : LoginEvent()
    data object NavigateToSplash : LoginEvent()
}
