/*
 * Holds the pre-login screen's state and one-shot events. It offers stored credentials through
 * autofill on Android O and later, and forwards screen-view and button analytics to the tracking
 * use case. autoSignIn checks that an autofill manager exists for the provider and then runs the
 * sign-in use case. On success it keeps the username and password and emits an OnAutoSignIn event.
 * Read-only properties read the country, forgot-user and activation URLs and the device id from
 * shared stores.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.login.AutofillProvider
import ar.com.midarix.attv.android.myminerva.login.credentialManager.SignInResult
import ar.com.midarix.attv.android.myminerva.login.getAutofillManagerOrNull
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.ITrackTraditionalLoginV2Analytics
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.PreLoginEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.PreLoginUIState
import ar.com.midarix.attv.android.myminerva.useCase.AutoSignInUseCase
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PreLoginV2ViewModel(
    private val trackTraditionalLoginAnalyticsUseCase: ITrackTraditionalLoginV2Analytics,
    private val autoSignInUseCase: AutoSignInUseCase
) : ViewModel() {

    // UI State
    private val _uiState = MutableStateFlow<PreLoginUIState>(PreLoginUIState.Loading)
    val uiState = _uiState

    private var autofillEnabled = false

    // UI Event
    private val _uiEvent = Channel<PreLoginEvent>(Channel.CONFLATED)
    val uiEvent = _uiEvent.receiveAsFlow()

    private var usernameFromCredentialManager = ""
    private var passwordFromCredentialManager = ""

    /**
     * Sending happens in a new coroutine so callers do not need to suspend.
     */
    private fun sendEvent(event: PreLoginEvent) {
        viewModelScope.launch {
            _uiEvent.send(event)
        }
    }

    val country: String
        get() = Store.country

    /**
     * Argentina ("AR") gets the convergent forgot-user URL and every other country gets the
     * regular one. A missing flowUrl or field gives an empty string.
     */
    val forgotUserUrl: String
        get() = if (country == "AR") {
            ConfigManager.config.flowUrl?.forgotUserConvergentUrl.orEmpty()
        } else {
            ConfigManager.config.flowUrl?.forgotUserUrl.orEmpty()
        }

    val activationUrl: String
        get() = FlowURL.activationUrl

    val deviceId: String
        get() = Store.getDeviceId()

    fun autoSignIn(provider: AutofillProvider) {
        // Below API 26 the call does nothing and autofillEnabled stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewModelScope.launch {
                // If there is no autofill manager for this provider, sign-in is not attempted.
                if (getAutofillManagerOrNull(provider) == null) return@launch

                // This is set before the use case returns, so it stays true even when sign-in
                // fails.
                autofillEnabled = true
                // Only a Success result is acted on; any other result ends silently with no event.
                when (val result = autoSignInUseCase(provider)) {
                    is SignInResult.Success -> {
                        usernameFromCredentialManager = result.userName
                        passwordFromCredentialManager = result.password
                        sendEvent(
                            PreLoginEvent.OnAutoSignIn(
                                result.userName,
                                result.password
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    fun trackPreLoginScreenView() {
        trackTraditionalLoginAnalyticsUseCase.trackPreLoginScreenView()
    }

    /**
     * isLineNumber is passed unchanged to the analytics use case.
     */
    fun trackPreLoginBtnContinue(isLineNumber: Boolean) {
        trackTraditionalLoginAnalyticsUseCase.trackPreLoginBtnContinue(isLineNumber)
    }

    fun trackPreLoginBtnForgotUser() {
        trackTraditionalLoginAnalyticsUseCase.trackPreLoginBtnForgotUser()
    }

    fun trackPreLoginBtnRegister() {
        trackTraditionalLoginAnalyticsUseCase.trackPreLoginBtnRegister()
    }

    fun trackPreLoginBtnMoreInfo() {
        trackTraditionalLoginAnalyticsUseCase.trackPreLoginBtnMoreInfo()
    }
}
