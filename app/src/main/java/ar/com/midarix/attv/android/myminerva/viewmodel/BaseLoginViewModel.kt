package ar.com.midarix.attv.android.myminerva.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginEvents
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import javax.crypto.SecretKey

import org.koin.java.KoinJavaComponent

/**
 * What every login screen's view model shares: the login through LoginUseCase, the spinner while
 * it runs, its result (loginModel) or its error (errorModel, with the LoginEvents type the screens
 * act on) and the error screen's code (showEmptyState, empty for none).
 */
abstract class BaseLoginViewModel(
    protected val loginUseCase: LoginUseCase
) : ViewModel() {

    /** The form the SSO screen's view model calls; the home loads the navigation panel itself. */
    constructor(navPanelRepository: INavPanelRepository, loginUseCase: LoginUseCase) : this(loginUseCase)

    val showSpinner = MutableLiveData<Boolean>()
    val errorModel = MutableLiveData<ErrorModelV2>()
    val loginModel = MutableLiveData<LoginModel>()
    val showEmptyState = MutableLiveData<String>()

    /** The login button's credentials (a screen without one has nothing to do). */
    open fun login(user: String, password: String) = Unit

    /** The identity provider refused the sign-in or could not be reached. */
    open fun onIdpError(error: Exception) = Unit

    /** The login of an older flow: the user and a token that stands for the password. */
    fun login(activity: Activity, email: String, rememberUser: Boolean, accessTokenSSO: String, profile: Boolean) {
        runLogin(LoginParams(accountId = email, accessToken = accessTokenSSO), key = null, ssoLogin = true)
    }

    /** Runs the login and posts its outcome. */
    protected fun runLogin(loginParams: LoginParams, key: SecretKey?, ssoLogin: Boolean = false, flowIdSelected: String = "") {
        showSpinner.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                loginUseCase(loginParams, reload = false, key = key, ssoLogin = ssoLogin, flowIdSelected = flowIdSelected).let {
                    // The login keeps the account's first profile; its account JWT comes from the next run (account()).
                    if (it is LoginUseCase.LoginResult.Success && it.saveCredentialsToGoogle) loginUseCase(loginParams, reload = false) else it
                }
            } catch (e: Exception) {
                LoginUseCase.LoginResult.LoginIDPError(e)
            }
            showSpinner.postValue(false)
            when (result) {
                is LoginUseCase.LoginResult.Success -> loginModel.postValue(result.loginModel)
                is LoginUseCase.LoginResult.ErrorModel -> errorModel.postValue(result.error)
                is LoginUseCase.LoginResult.MigrationError -> showEmptyState.postValue(result.error)
                is LoginUseCase.LoginResult.MigratedLoopError -> showEmptyState.postValue(result.errorCode)
                is LoginUseCase.LoginResult.ExternalCodeError,
                is LoginUseCase.LoginResult.ExternalCodeErrorOtp -> onAccountInactive()
                else -> showEmptyState.postValue(GENERIC_ERROR)
            }
        }
    }

    /** An account suspended by its external code. */
    protected open fun onAccountInactive() {
        showEmptyState.postValue(GENERIC_ERROR)
    }

    fun postEmptyState(code: String) {
        showEmptyState.value = code
    }

    /** An inactive account ([code], the address of the failed call in [url]). */
    fun postInactiveFlowError(code: String, url: String?) {
        val statusCode = code.toIntOrNull() ?: 0
        errorModel.postValue(ErrorModelV2(statusCode = statusCode, mnUrl = url.orEmpty()).apply { type = LoginEvents.InactiveFlow })
        logInactiveFlowAnalyticsEvent(statusCode)
    }

    abstract fun logInactiveFlowAnalyticsEvent(errorCode: Int)

    /** Sends an error log to Loggly: the failed call's [code] and [url], with [message] (the log's user is the stored one). */
    fun logError(category: String, logType: String, code: String, url: String, message: String) {
        val logglyModel = LogglyModel().apply {
            this.category = category
            type = logType
            error = LogglyModel.Error(code = code, url = url, message = message)
        }
        KoinJavaComponent.get<SendLogglyUseCase>(SendLogglyUseCase::class.java).sendLogglyModel(logglyModel)
    }

    companion object {
        /** The code of the generic login error screen. */
        const val GENERIC_ERROR = "500"
    }
}
