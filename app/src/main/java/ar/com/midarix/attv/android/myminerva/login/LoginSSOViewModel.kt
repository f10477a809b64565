/*
 * Runs the SSO login and turns the result into LiveData or an error. loginSsoSdk shows the
 * spinner, runs the SSO use case on the IO dispatcher and waits for its first emission.
 * handleLoginResultSsoSdk then posts either the success value or an error code and URL. The error
 * goes through the base class's inactive-flow error path.
 */
package ar.com.midarix.attv.android.myminerva.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.UrlEvent
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.viewmodel.BaseLoginViewModel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.domain.useCases.SsoUseCase
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoginSSOViewModel(
    navPanelRepository: INavPanelRepository,
    loginUseCase: LoginUseCase,
    private val ssoUseCase: SsoUseCase
) : BaseLoginViewModel(navPanelRepository, loginUseCase) {

    /**
     * Read-only view of the successful SSO result for observers.
     */
    val loginSsoModel: LiveData<Any> get() = _loginSsoModel
    private val _loginSsoModel = MutableLiveData<Any>()

    fun loginSsoSdk(accessToken: String, idToken: String?) {

        // This is a direct assignment, so it must run on the calling thread before the coroutine
        // starts. Later updates come from IO and use postValue.
        showSpinner.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // first() suspends until the stream emits once and then stops collecting, so only one
            // result is handled per call.
            val loginResult = ssoUseCase.invoke(accessToken, idToken).subscribeAndroid()
                .first()
            handleLoginResultSsoSdk(loginResult)
        }
    }

    /**
     * The result is typed Any?, so only the two Either cases are matched. Any other value makes no
     * update.
     */
    private fun handleLoginResultSsoSdk(loginResult: Any?) {
        when (loginResult) {
            is Either.Success<*> -> {
                showSpinner.postValue(false)
                _loginSsoModel.postValue(loginResult.value)
            }
            is Either.Fail<*> -> {
                // The fallback code "473" and the FAT_ACCESS_TOKEN URL apply to every failure that
                // is not an ErrorNetwork. For example, an ErrorNetwork whose statusMessage is
                // "MISSING FLOWID" gives "463" with the error's own mnUrl.
                var code = "473"
                var urlError: String? = LogglyModel.getUrl(UrlEvent.FAT_ACCESS_TOKEN)
                val error = loginResult.value
                if (error is ErrorNetwork) {
                    urlError = error.mnUrl
                    when (error.statusMessage) {
                        "MISSING FLOWID" -> {
                            code = "463"
                        }
                    }
                }
                postInactiveFlowError(code, urlError)
            }
        }
    }

    /**
     * Logs one fixed Login/Error event whatever errorCode is passed.
     */
    override fun logInactiveFlowAnalyticsEvent(errorCode: Int) {
        Analytics.logEvent("Login", "Error", "Cuenta de Flow inactivo")
    }
}
