package ar.com.midarix.attv.android.myminerva.viewmodel

import android.app.Activity
import android.content.Context
import android.text.SpannableString

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.login.credentialManager.LoginAction
import ar.com.midarix.attv.android.myminerva.login.createLoginParams
import ar.com.midarix.attv.android.myminerva.login.getListFlowId
import ar.com.midarix.attv.android.myminerva.login.isAnEmail
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.login.isNumeric
import ar.com.midarix.attv.android.myminerva.login.isValidPassForEmail
import ar.com.midarix.attv.android.myminerva.login.isValidPassForLineNumber
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard

import org.forgerock.android.auth.AuthenticationException
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.NodeListener
import org.forgerock.android.auth.callback.NameCallback
import org.forgerock.android.auth.callback.PasswordCallback

/**
 * The convergent login: the login button's credentials go the way the flags route them (through
 * the identity provider, after the recaptcha check, or straight to the login); the identity
 * provider's id token is kept encrypted and the login runs with it.
 */
class LoginConvergentViewModel(
    loginUseCase: LoginUseCase,
    private val sendLogglyUseCase: SendLogglyUseCase,
) : BaseLoginViewModel(loginUseCase) {

    private val _loginAction = MutableLiveData<LoginAction>()
    val loginAction: LiveData<LoginAction> get() = _loginAction

    /** True while the account is shown as inactive (suspended). */
    val showAccountState = MutableLiveData<Boolean>()

    private var wentToOtp = false
    private val cryptoGuard = CryptoGuard()

    /**
     * Signs in with the credentials the device's credential manager saved for this app. This
     * device has no credential manager service, so there is never a saved one and the user types
     * them.
     */
    fun autoSignIn(activity: Activity) = Unit

    override fun login(user: String, password: String) {
        val validUser = isValidAsEmailAndPass(user, password) || isValidAsPhoneAndPass(user, password)
        when {
            !validUser && user.isAnEmail() -> _loginAction.value = LoginAction.ErrorPasswordTooShort(EMAIL_PASSWORD_MIN_LENGTH)
            !validUser -> Unit
            isLoginIdpFlagEnabled() && ConfigManager.isFeatureFlagEnabled("RECAPTCHA") ->
                _loginAction.value = LoginAction.LoginWithRecaptcha(user, password)
            isLoginIdpFlagEnabled() -> _loginAction.value = LoginAction.LoginWithIdp(user, password)
            else -> _loginAction.value = LoginAction.Login(user, password)
        }
    }

    /** After the recaptcha check: the identity provider's sign-in with the same credentials. */
    fun executeLoginAction(ignoreErrorsEnabled: Boolean, notIgnoreErrorsEnabled: Boolean) {
        (loginAction.value as? LoginAction.LoginWithRecaptcha)?.let {
            _loginAction.value = LoginAction.LoginWithIdp(it.userName, it.password)
        }
    }

    /** Answers the identity provider's step with the user and the password, and goes on. */
    fun setCredentials(userName: String, userPassword: String, node: Node?, nodeListener: NodeListener<*>) {
        node ?: return
        node.getCallback(NameCallback::class.java)?.setName(userName)
        node.getCallback(PasswordCallback::class.java)?.setPassword(userPassword.toCharArray())
        node.next(FlowApp.applicationContext(), nodeListener)
    }

    /**
     * The identity provider signed the user in: its id token is kept encrypted (with a new key),
     * its first flow chosen, and the login runs.
     */
    fun idpLogin(idToken: String, accessToken: String?, loginParams: LoginParams) {
        val key = cryptoGuard.generateSecretKey()
        key?.let { Store.putString("idToken", cryptoGuard.encryptText(idToken, it)) }
        getListFlowId(idToken).firstOrNull()?.let { Store.putString("flowId", it) }
        Store.putString("flowIdSelected", "")
        runLogin(loginParams.copy(accessToken = accessToken.orEmpty()), key)
    }

    /** The login without the identity provider: the user and the password. */
    fun loginWithOutIdp(userName: String, password: String, fromOtp: Boolean) {
        runLogin(createLoginParams(userName, password), key = null)
    }

    override fun onIdpError(error: Exception) {
        showSpinner.value = false
        val status = (error as? AuthenticationException)?.statusCode ?: 0
        if (status == 0) {
            showEmptyState.value = GENERIC_ERROR
            return
        }
        errorModel.value = ErrorModelV2(statusCode = status, message = error.message.orEmpty()).apply { type = mapCodeToType() }
    }

    override fun onAccountInactive() {
        showAccountState.postValue(true)
    }

    override fun logInactiveFlowAnalyticsEvent(errorCode: Int) {
        Analytics.logEvent("Login", "Error", "Cuenta de Flow inactivo")
    }

    fun showSpinner() {
        showSpinner.value = true
    }

    fun hideEmptyState() {
        showEmptyState.value = ""
    }

    fun hideAccountState() {
        showAccountState.value = false
    }

    fun wentToOtp() {
        wentToOtp = true
    }

    /** Whether the user went to the code login from the error screen. */
    fun fromOtp(): Boolean = wentToOtp

    fun isLoginIdpFlagEnabled(): Boolean = ConfigManager.isFeatureFlagEnabled("LOGIN_IDP")

    fun getConditionsTextWithLinks(context: Context): CharSequence =
        SpannableString(context.getString(R.string.login_conditions))

    fun isValidAsEmailPass(pass: String): Boolean = pass.isValidPassForEmail()

    fun isValidAsPhonePass(pass: String): Boolean = pass.isValidPassForLineNumber()

    fun isValidAsEmailAndPass(user: String, pass: String): Boolean = user.isAnEmail() && isValidAsEmailPass(pass)

    fun isValidAsPhoneAndPass(user: String, pass: String): Boolean =
        user.isNumeric() && user.isLineNumber() && isValidAsPhonePass(pass)

    /** The identity provider is migrating: the 503 screen, with its log. */
    fun sendLogglyError503() {
        val message = LogglyModel()
        message.category = "LOGIN"
        message.type = "ERROR"
        message.error = LogglyModel.Error(httpCode = LogglyModel.LOGIN_IDP_ERROR)
        sendLogglyUseCase.sendLogglyModel(message)
    }

    private companion object {
        const val EMAIL_PASSWORD_MIN_LENGTH = 6
    }
}
