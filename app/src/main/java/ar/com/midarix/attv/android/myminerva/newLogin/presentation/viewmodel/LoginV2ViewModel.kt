/*
 * Runs the password login screen's state. loginWithCredentials either calls login directly or
 * first signs in through the identity provider's node callbacks. After that sign-in, the id token
 * is encrypted, stored and split into flow ids, and then login runs. login calls the core's login
 * use case on the IO dispatcher; on success it saves the result and sends a one-shot success
 * event, and on failure handleLoginError turns the error into a UI state. uiState holds what the
 * screen shows, while uiEvent carries navigation. retryLoginModel keeps the last login's arguments
 * for retryLogin, and attemptCount counts generic failures only within this ViewModel, while the
 * invalid-credentials count lives in Store.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.login.AutofillProvider
import ar.com.midarix.attv.android.myminerva.login.QueryParamsAndHeaderRequestInterceptor
import ar.com.midarix.attv.android.myminerva.login.createLoginParams
import ar.com.midarix.attv.android.myminerva.login.getAutofillManagerOrNull
import ar.com.midarix.attv.android.myminerva.login.getListFlowId
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.login.loginParamsSdkRequest
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.RetryTraditionalLoginModel
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.TraditionalLoginError
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.TypeLoginUsed
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.HandleTraditionalLoginErrorsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.ITrackTraditionalLoginV2Analytics
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.SaveUserDataLoginUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.LoginV2FragmentArgs
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.LoginEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.LoginUIState
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import ar.com.valrorel.core.login.domain.useCases.LogOutUseCase
import ar.com.valrorel.core.login.domain.useCases.LoginUseCase

import javax.crypto.SecretKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import org.forgerock.android.auth.AuthenticationException
import org.forgerock.android.auth.FRUser
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.NodeListener
import org.forgerock.android.auth.RequestInterceptorRegistry
import org.forgerock.android.auth.callback.NameCallback
import org.forgerock.android.auth.callback.PasswordCallback

/**
 * The newer login's password step: the user and password go to the identity provider (LOGIN_IDP)
 * and its id token to the core's login; the result is stored (SaveUserDataLoginUseCase) or its
 * error mapped to the screen it shows (HandleTraditionalLoginErrorsUseCase). Wrong credentials
 * count the attempts, which the invalid-credentials modal reads.
 */
class LoginV2ViewModel(
    private val loginUseCase: LoginUseCase,
    private val saveUserDataLoginUseCase: SaveUserDataLoginUseCase,
    private val trackTraditionalLoginAnalyticsUseCase: ITrackTraditionalLoginV2Analytics,
    private val handleTraditionalLoginErrorsUseCase: HandleTraditionalLoginErrorsUseCase,
    private val getFlowAccessTokenUseCase: GetFlowAccessTokenUseCase,
    private val logoutUseCase: LogOutUseCase
) : ViewModel() {

    /**
     * Starts Idle. Each login path sets Loading first and ends in a Show state, a success event,
     * or Idle through resetState.
     */
    private val _uiState = MutableStateFlow<LoginUIState>(LoginUIState.Idle)
    val uiState: StateFlow<LoginUIState> = _uiState

    /**
     * With CONFLATED, a newer event replaces one not yet received, so only the latest pending
     * navigation is delivered. receiveAsFlow hands each event to a single collector once.
     */
    private val _uiEvent = Channel<LoginEvent>(Channel.CONFLATED)
    val uiEvent: Flow<LoginEvent> = _uiEvent.receiveAsFlow()

    /** The key the stored id token was encrypted with, for the login that decrypts it. */
    var key: SecretKey? = null
    /**
     * The same instance generates the key in verifyMultipleFlowId and decrypts the stored token in
     * login.
     */
    private val cryptoGuard = CryptoGuard()
    /**
     * Incremented only for TraditionalLoginError.OtherErrors and handed to the error use case. It
     * is zeroed on a successful login or by resetAttemptCount.
     */
    private var attemptCount = 0
    /**
     * Overwritten at the start of every login call; while it is still null, retryLogin does
     * nothing.
     */
    private var retryLoginModel: RetryTraditionalLoginModel? = null
    /**
     * Read by onIdpError to tell the analytics whether the user typed a line number.
     */
    private var userField = ""
    /**
     * Kept only so the success event can carry the password typed in the last loginWithCredentials
     * call.
     */
    private var password = ""

    /**
     * Empty when the config has no flowUrl.
     */
    val forgotPasswordUrl: String
        get() = ConfigManager.config.flowUrl?.forgotPasswordConvergentUrl.orEmpty()

    /**
     * Argentina uses the convergent recovery page; every other country uses the plain one.
     */
    val forgotUserUrl: String
        get() = if (Store.country == "AR") {
            ConfigManager.config.flowUrl?.forgotUserConvergentUrl.orEmpty()
        } else {
            ConfigManager.config.flowUrl?.forgotUserUrl.orEmpty()
        }

    /**
     * Each event is sent from its own coroutine on Main; a conflated channel never suspends the
     * sender.
     */
    private fun sendEvent(event: LoginEvent) {
        viewModelScope.launch(Dispatchers.Main) { _uiEvent.send(event) }
    }

    /**
     * Only the user is taken from the arguments; the password keeps whatever value it had.
     */
    fun init(args: LoginV2FragmentArgs) {
        userField = args.userField
    }

    /** The login button: the identity provider's sign-in when LOGIN_IDP is on, else the login itself. */
    fun loginWithCredentials(user: String, pass: String) {
        // Saved before any branch so onIdpError and the success event see these values.
        userField = user
        password = pass
        _uiState.value = LoginUIState.Loading
        val loginParams = createLoginParams(user, pass)
        // With LOGIN_IDP off there is no id token and no key, so login receives a null key.
        if (!ConfigManager.isFeatureFlagEnabled("LOGIN_IDP")) {
            login(loginParams, null)
            return
        }
        // Any current identity provider user is logged out so this sign-in starts with no existing
        // session.
        FRUser.getCurrentUser()?.logout()
        // Registered before FRUser.login so the sign-in's requests go through this interceptor.
        RequestInterceptorRegistry.getInstance().register(QueryParamsAndHeaderRequestInterceptor())
        FRUser.login(FlowApp.applicationContext(), object : NodeListener<FRUser> {
            // Called for each node of the journey. Callbacks the node lacks are skipped by the
            // safe calls, and next reuses this listener, so a multi-step journey loops here until
            // onSuccess or onException.
            override fun onCallbackReceived(node: Node) {
                node.getCallback(NameCallback::class.java)?.setName(user)
                node.getCallback(PasswordCallback::class.java)?.setPassword(pass.toCharArray())
                node.next(FlowApp.applicationContext(), this)
            }

            override fun onSuccess(result: FRUser?) {
                // The parameters are stored before the flow check, so they are saved even when the
                // user still has to pick a flow.
                Store.storeLoginParams(loginParams)
                // A missing user or token becomes an empty string.
                verifyMultipleFlowId(result?.accessToken?.idToken.orEmpty(), loginParams)
            }

            override fun onException(e: Exception) = onIdpError(e)
        })
    }

    /** The identity provider refused the credentials (401) or failed otherwise. */
    private fun onIdpError(e: Exception) {
        // Anything other than an AuthenticationException counts as status 0, shown as "IDP-0".
        val status = (e as? AuthenticationException)?.statusCode ?: 0
        if (status == 401) {
            // Example: a stored count of 2 becomes 3, which is saved and passed to the
            // invalid-credentials state.
            val attempts = Store.getInt("loginAttemptsWithInvalidCredentials") + 1
            Store.setLoginAttemptsWithInvalidCredentials(attempts)
            trackTraditionalLoginAnalyticsUseCase.trackTraditionalLoginDefaultError(isLineNumber(userField), status.toString())
            _uiState.value = LoginUIState.ShowErrorInvalidCredentials(attempts, "$IDP_CODE-$status")
        } else {
            _uiState.value = LoginUIState.ShowLoginIdpError("$IDP_CODE-$status")
        }
    }

    /**
     * The id token is kept encrypted with a new key; with one flow the login runs with it, with
     * more the user chooses one (MULTIPLE_FLOWID).
     */
    private fun verifyMultipleFlowId(idTokenJwt: String, loginParams: LoginParams) {
        // Each successful sign-in creates a new key, replacing the previous one held in key.
        key = cryptoGuard.generateSecretKey()
        key?.let { Store.putString("idToken", cryptoGuard.encryptText(idTokenJwt, it)) }
        val listFlowIds = getListFlowId(idTokenJwt)
        // Any previously chosen flow is cleared before the new token's flows are read.
        Store.putString("flowIdSelected", "")
        // Example: with three flow ids and MULTIPLE_FLOWID on, the user picks one. With the flag
        // off, the first id is stored and the login continues. With no ids, flowId is not written
        // and the login still runs.
        if (listFlowIds.size > 1 && ConfigManager.isFeatureFlagEnabled("MULTIPLE_FLOWID")) {
            _uiState.value = LoginUIState.ShowSelectFlowId(listFlowIds, loginParams)
            return
        }
        listFlowIds.firstOrNull()?.let { Store.putString("flowId", it) }
        login(loginParams, key)
    }

    fun login(loginParams: LoginParams, key: SecretKey?, flowIdSelected: String = "") {
        // Set again here because flow selection and retryLogin call login directly.
        _uiState.value = LoginUIState.Loading
        retryLoginModel = RetryTraditionalLoginModel(loginParams = loginParams, key = key, flowIdSelected = flowIdSelected)
        val account = loginParams.accountId
        viewModelScope.launch(Dispatchers.IO) {
            // The stored token is decrypted with the key passed in, so callers must pass the key
            // that verifyMultipleFlowId stored it with.
            val request = loginParamsSdkRequest(
                loginParams = loginParams,
                decryptedOtpCode = cryptoGuard.decryptValues(Store.getStoredIdpIdToken(), key),
                flowIdSelected = flowIdSelected
            )
            // Every emission is handled; a Success whose value is null changes nothing.
            loginUseCase(request).subscribeAndroid().collect { result ->
                when (result) {
                    is Either.Success -> result.value?.let {
                        // A success clears both counters: the in-memory generic-error count and
                        // the stored invalid-credentials count.
                        resetAttemptCount()
                        Store.setLoginAttemptsWithInvalidCredentials(0)
                        saveUserDataLoginUseCase(it, account, TypeLoginUsed.CREDENTIALS_LOGIN)
                        sendEvent(LoginEvent.OnLoginSuccess(account, password))
                    }

                    is Either.Fail -> handleLoginError(result.value ?: ErrorNetwork(), isLineNumber(account))
                    else -> handleLoginError(ErrorNetwork(), isLineNumber(account))
                }
            }
        }
    }

    /**
     * attemptCount is passed before it is incremented. Example: on the first OtherErrors the use
     * case sees 0 and the screen shows 1.
     */
    private fun handleLoginError(errorNetwork: ErrorNetwork, isLineNumber: Boolean) {
        _uiState.value = when (handleTraditionalLoginErrorsUseCase(errorNetwork, isLineNumber, attemptCount)) {
            TraditionalLoginError.AccountDisabled -> LoginUIState.ShowErrorAccountDisabled(errorNetwork)
            TraditionalLoginError.AccountTemporarilyDisabled -> LoginUIState.ShowAccountTemporarilyDisabled(errorNetwork)
            TraditionalLoginError.DeviceLimitReachedAR -> LoginUIState.ShowDeviceLimitReachedAR(errorNetwork)
            TraditionalLoginError.DeviceLimitReachedOtherCountries -> LoginUIState.ShowDeviceLimitReachedOtherCountries(errorNetwork)
            TraditionalLoginError.MigrationError -> LoginUIState.ShowMigrationError(errorNetwork)
            TraditionalLoginError.MigrationLoopError -> LoginUIState.ShowMigrationLoopError(errorNetwork)
            TraditionalLoginError.PendingMigration -> LoginUIState.ShowErrorPendingMigration(errorNetwork)
            // A bad request and error 462 share the incorrect-data screen.
            TraditionalLoginError.BadRequest, TraditionalLoginError.CustomError462 -> LoginUIState.ShowErrorIncorrectData(errorNetwork)
            TraditionalLoginError.NotFound -> LoginUIState.ShowErrorNotAccess(errorNetwork)
            // Both 401 and 403 from the core's login show the security error, unlike the identity
            // provider's 401.
            TraditionalLoginError.Unauthorized, TraditionalLoginError.Forbidden -> LoginUIState.ShowSecurityError(errorNetwork)
            TraditionalLoginError.OtherErrors -> {
                attemptCount++
                LoginUIState.ShowRetryTraditionalLogin(attemptCount, errorNetwork)
            }
        }
    }

    fun retryLogin() {
        // Repeats the last login with the same key and chosen flow, so the stored token decrypts
        // as before.
        retryLoginModel?.let { login(it.loginParams, it.key, it.flowIdSelected) }
    }

    /** A login with other credentials than the autofilled ones: the autofill service saves them; then the app opens. */
    fun saveCredential(provider: AutofillProvider, user: String, password: String) {
        // The commit only happens when the provider has an autofill manager; the navigation
        // happens either way.
        provider.getAutofillManagerOrNull()?.commit()
        sendEvent(LoginEvent.NavigateToProfiles)
    }

    /** The code login for [user] (the send-code screen sends it). */
    fun sendCode(user: String) {
        sendEvent(LoginEvent.NavigateToSendCodeV2(user))
    }

    fun navigateToPreLogin(withFilledUser: Boolean) {
        // Resetting to Idle before navigating means an error state is not shown again when the
        // screen comes back.
        resetState()
        sendEvent(if (withFilledUser) LoginEvent.NavigateToPreLoginWithFilledUser else LoginEvent.NavigateToPreLoginWithEmptyUser)
    }

    fun navigateToManageDeviceWebView() {
        sendEvent(LoginEvent.NavigateToManageDeviceWebView)
    }

    fun resetState() {
        _uiState.value = LoginUIState.Idle
    }

    fun resetAttemptCount() {
        attemptCount = 0
    }

    /** After an error that ends the session: the stored data goes, the core logs out, and the splash starts over. */
    fun logout(volunteer: Boolean = false, errorNetwork: ErrorNetwork) {
        // Stored data is cleared before the core logs out, and the splash opens only after the
        // logout use case returns.
        viewModelScope.launch {
            Store.clearData()
            val logoutType = if (volunteer) LoginDataCache.LogoutType.Volunteer else LoginDataCache.LogoutType.Error
            logoutUseCase(logoutType = logoutType, logoutError = errorNetwork)
            sendEvent(LoginEvent.NavigateToSplash)
        }
    }

    /** The account's management page, with the flow access token when SSO_PG_FAT is on. */
    fun getFlowUrlWithFat(urlScope: String?): String {
        // A null scope falls back to FlowURL.midaRixURL.
        val baseUrl = urlScope ?: FlowURL.midaRixURL
        val fat = getFlowAccessTokenUseCase()
        // Example: with the flag on and a token x, the result is baseUrl?FAT=x; with a blank token
        // or the flag off, baseUrl alone.
        return if (ConfigManager.isFeatureFlagEnabled("SSO_PG_FAT") && fat.isNotBlank()) "$baseUrl?FAT=$fat" else baseUrl
    }

    /**
     * This and the next three methods pass straight through to the analytics use case.
     */
    fun trackLoginScreenView(isLineNumber: Boolean) = trackTraditionalLoginAnalyticsUseCase.trackLoginScreenView(isLineNumber)

    fun trackLoginBtnForgotPassword(isLineNumber: Boolean) = trackTraditionalLoginAnalyticsUseCase.trackLoginBtnForgotPassword(isLineNumber)

    fun trackLoginBtnSendCode(isLineNumber: Boolean) = trackTraditionalLoginAnalyticsUseCase.trackLoginBtnSendCode(isLineNumber)

    fun trackLoginIdpErrorScreenView(formatedError: String) = trackTraditionalLoginAnalyticsUseCase.trackLoginIdpErrorScreenView(formatedError)

    private companion object {
        /** The identity provider's errors, as the screens show their code. */
        const val IDP_CODE = "IDP"
    }
}
