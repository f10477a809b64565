package ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.login.createLoginParams
import ar.com.midarix.attv.android.myminerva.login.getListFlowId
import ar.com.midarix.attv.android.myminerva.login.loginParamsSdkRequest
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.OtpLoginError
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.RetryOtpLoginModel
import ar.com.midarix.attv.android.myminerva.newLogin.domain.model.TypeLoginUsed
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.HandleOtpLoginErrorsUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.ITrackOtpLoginV2Analytics
import ar.com.midarix.attv.android.myminerva.newLogin.domain.usecase.SaveUserDataLoginUseCase
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.ErrorTextHelperType
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeEvent
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeV2State
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeV2UIState
import ar.com.midarix.attv.android.myminerva.useCase.MetricsLogsUseCase
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.replaceSubCode
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import ar.com.valrorel.core.login.domain.useCases.LogOutUseCase
import ar.com.valrorel.core.login.domain.useCases.LoginUseCase
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeRequest
import ar.com.valrorel.core.otp.domain.usecases.SendCodeOtpUseCase
import ar.com.valrorel.core.otp.domain.usecases.ValidateCodeOtpUseCase

import javax.crypto.SecretKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel for the OtpSendCodeV2 screen.
 *
 * Manages OTP code verification with timer, resend functionality, and error handling.
 */
class OtpSendCodeV2ViewModel(
    private val loginUseCase: LoginUseCase,
    private val metricsLogsUseCase: MetricsLogsUseCase,
    private val sendLogglyUseCase: SendLogglyUseCase,
    private val saveUserDataLoginUseCase: SaveUserDataLoginUseCase,
    private val trackOtpLoginAnalyticsUseCase: ITrackOtpLoginV2Analytics,
    private val sendCodeUseCase: SendCodeOtpUseCase,
    private val validateCodeUseCase: ValidateCodeOtpUseCase,
    private val handleOtpLoginErrorsUseCase: HandleOtpLoginErrorsUseCase,
    private val getFlowAccessTokenUseCase: GetFlowAccessTokenUseCase,
    private val logoutUseCase: LogOutUseCase
) : ViewModel() {

    /**
     * Set by storeIdToken and passed to login to decrypt the stored id token.
     */
    var key: SecretKey? = null
    private lateinit var retryLoginModel: RetryOtpLoginModel
    private var attemptCount = 0

    // Private mutable backing property
    private val _uiState = MutableStateFlow(OtpSendCodeV2UIState())

    // Public immutable property exposed to the UI
    val uiState: StateFlow<OtpSendCodeV2UIState> = _uiState

    // Channel for events from ViewModel to the UI
    private val _uiEvent = Channel<OtpSendCodeEvent>(Channel.CONFLATED)
    /**
     * CONFLATED keeps only the newest undelivered event, so an event sent before the UI collects
     * can be replaced by a later one. receiveAsFlow hands each event to a single collector.
     */
    val uiEvent: Flow<OtpSendCodeEvent> = _uiEvent.receiveAsFlow()

    companion object {
        // Resend countdown length in seconds, shown as "2:00".
        const val INITIAL_TIME_SECONDS = 120
    }

    private val cryptoGuard = CryptoGuard()
    /**
     * Read once when the ViewModel is built. A flag change afterwards is not seen by
     * getFlowUrlWithFat.
     */
    private val isSsoPgFatFlagEnabled = ConfigManager.isFeatureFlagEnabled("SSO_PG_FAT")
    private var listFlowIds: List<String> = emptyList()

    init {
        // Queued on the conflated channel, so a later event sent before the UI collects replaces
        // it.
        sendEvent(OtpSendCodeEvent.InitOtpSendCode)
    }

    /**
     * Sends an event to the UI
     */
    private fun sendEvent(event: OtpSendCodeEvent) {
        // Sending to a conflated channel never suspends, so events go out in launch order on Main.
        viewModelScope.launch(Dispatchers.Main) {
            _uiEvent.send(event)
        }
    }

    /**
     * Starts the countdown timer for resend Code button
     */
    private fun startTimer() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                timeLeft = INITIAL_TIME_SECONDS,
                buttonResendCodeEnabled = false,
                formattedTime = String.format("%d:%02d", INITIAL_TIME_SECONDS / 60, INITIAL_TIME_SECONDS % 60)
            )

            // The loop reads the current state each tick and stops at zero. Starting at 120, it
            // runs 120 one-second ticks.
            while (_uiState.value.timeLeft > 0) {
                delay(1000)
                val newTimeLeft = _uiState.value.timeLeft - 1
                // At zero, resend is enabled and the helper becomes ExpiredCode. Before that, the
                // helper already in the state is kept, so clearHelperError still takes effect.
                // Example: 75 seconds left shows "1:15".
                _uiState.value = _uiState.value.copy(
                    timeLeft = newTimeLeft,
                    buttonResendCodeEnabled = newTimeLeft == 0,
                    formattedTime = String.format("%d:%02d", newTimeLeft / 60, newTimeLeft % 60),
                    errorTextHelperType = if (newTimeLeft == 0) {
                        ErrorTextHelperType.ExpiredCode
                    } else {
                        _uiState.value.errorTextHelperType
                    }
                )
            }
        }
    }

    /**
     * Sends OTP code to the user
     */
    fun sendCode(user: String) {
        // The user is stored under "email" before the request, so Loggly events carry it whatever
        // the result.
        _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.ShowTransition)
        Store.putString("email", user)

        viewModelScope.launch(Dispatchers.IO) {
            sendCodeUseCase(user, Store.country)
                .subscribeAndroid().collect { result ->
                    when (result) {
                        is Either.Success -> {
                            // These credentials are read later by validateCode and
                            // createLoginParams. The timer starts only after a successful send.
                            otpCredentials = result.value.otpCredentials
                            startTimer()
                            _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.Idle)
                        }

                        is Either.Fail -> {
                            _uiState.value =
                                _uiState.value.copy(state = OtpSendCodeV2State.ShowLoginError)
                        }

                        else -> {
                            _uiState.value =
                                _uiState.value.copy(state = OtpSendCodeV2State.ShowLoginError)
                        }
                    }
                }
        }
    }

    /**
     * Validates the OTP code entered by the user.
     * Calls the validate code use case and handles its response.
     *
     * @param user The user the code was sent to.
     * @param code The OTP code to validate.
     */
    fun validateCode(user: String, code: String) {
        _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.Loading)

        // Uses the credentials from the last successful sendCode.
        val request = ValidateCodeRequest(
            otpCredentials = otpCredentials,
            otpCode = code
        )

        viewModelScope.launch(Dispatchers.IO) {
            validateCodeUseCase.invoke(request)
                .subscribeAndroid()
                .collect { result ->
                    when (result) {
                        is Either.Success -> {
                            val loginParams = createLoginParams(
                                email = user,
                                code = code,
                                otpCredentials = otpCredentials,
                                accessTokenOtpValidation = result.value.accessToken
                            )
                            verifyMultipleFlowId(
                                idTokenJwt = result.value.idToken,
                                accessToken = result.value.accessToken,
                                loginParams = loginParams
                            )
                        }

                        is Either.Fail -> {
                            // Every validation failure is shown as an incorrect code. The state
                            // goes back to Idle so the code can be entered again.
                            _uiState.value = _uiState.value.copy(
                                state = OtpSendCodeV2State.Idle,
                                errorTextHelperType = ErrorTextHelperType.IncorrectCode
                            )
                        }

                        else -> {
                            _uiState.value = _uiState.value.copy(
                                state = OtpSendCodeV2State.Idle,
                                errorTextHelperType = ErrorTextHelperType.IncorrectCode
                            )
                        }
                    }
                }
        }
    }

    private fun verifyMultipleFlowId(
        idTokenJwt: String,
        accessToken: String,
        loginParams: LoginParams
    ) {
        viewModelScope.launch {
            val isMultipleFlowIdEnabled =
                ConfigManager.isFeatureFlagEnabled("MULTIPLE_FLOWID")

            // Each call makes a new key and replaces the key property. login then decrypts the
            // stored token with that same key.
            storeIdToken(idTokenJwt)
            listFlowIds = getListFlowId(idTokenJwt)

            // No flow ids: the tokens are stored but no login is started, so the state stays
            // Loading. Two or more ids: login runs with the first id while MULTIPLE_FLOWID is off,
            // and the user chooses one when it is on. One id: login runs with it.
            when (listFlowIds.size) {
                0 -> {
                    storeAccessTokenAndAccId(accessToken, loginParams.accountId)
                }

                in 2..Int.MAX_VALUE -> {
                    if (!isMultipleFlowIdEnabled) {
                        Store.putString("flowId", listFlowIds[0])
                        // Clears any flow id chosen earlier, so this login goes ahead with flowId
                        // alone.
                        Store.putString("flowIdSelected", "")
                        // Passes the key property that storeIdToken has just set.
                        login(loginParams, key)
                    } else {
                        _uiState.value = _uiState.value.copy(
                            state = OtpSendCodeV2State.ShowSelectFlowId(listFlowIds, loginParams)
                        )
                    }
                }

                else -> {
                    Store.putString("flowId", listFlowIds[0])
                    Store.putString("flowIdSelected", "")
                    login(loginParams, key)
                }
            }
        }
    }

    /**
     * Attempts to log in the user with the given parameters.
     * Handles different responses from various api data sources and updates the UI state accordingly.
     * Saves user data on successful login and emits appropriate events for navigation or error display.
     *
     * @param loginParams The parameters required for the login operation.
     */
    fun login(loginParams: LoginParams, key: SecretKey?, flowIdSelected: String = "") {
        _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            // The stored IdP id token is decrypted with the given key and passed as
            // decryptedOtpCode.
            val flowSdkRequest = loginParamsSdkRequest(
                loginParams = loginParams,
                decryptedOtpCode = cryptoGuard.decryptValues(
                    Store.getStoredIdpIdToken(),
                    key,
                    true
                ),
                flowIdSelected = flowIdSelected
            )
            val account = loginParams.accountId
            // Saved before the request so retryLogin repeats the call with the same params, key
            // and flow id.
            retryLoginModel = RetryOtpLoginModel(
                loginParams = loginParams,
                key = key,
                flowIdSelected = flowIdSelected
            )

            loginUseCase.invoke(flowSdkRequest).subscribeAndroid().collect { result ->
                when (result) {
                    is Either.Success -> {
                        // A null success value changes nothing, so the state stays Loading.
                        result.value?.let {
                            // A success clears the failure count, so a later retry screen starts
                            // counting from 1.
                            resetAttemptCount()
                            saveUserDataLoginUseCase.invoke(it, account, TypeLoginUsed.OTP_LOGIN)
                            sendEvent(OtpSendCodeEvent.OnLoginSuccess)
                        }
                    }

                    is Either.Fail -> {
                        // A failure with an error body is mapped to a specific screen. Without
                        // one, it counts as a retry attempt with an empty ErrorNetwork.
                        result.value?.let {
                            handleErrorLoginUseCase(it, isLineNumber(account))
                        } ?: run {
                            incrementAttemptCount()
                            _uiState.value = _uiState.value.copy(
                                state = OtpSendCodeV2State.ShowRetryOtpLogin(
                                    nroAttempts = attemptCount,
                                    errorNetwork = ErrorNetwork()
                                )
                            )
                        }
                    }

                    else -> {
                        incrementAttemptCount()
                        _uiState.value = _uiState.value.copy(
                            state = OtpSendCodeV2State.ShowRetryOtpLogin(
                                nroAttempts = attemptCount,
                                errorNetwork = ErrorNetwork()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Retries the login process using the previously saved model.
     * This is useful when a temporary failure occurs (e.g., network issue).
     */
    fun retryLogin() {
        // retryLoginModel is lateinit. A call before any login has run throws
        // UninitializedPropertyAccessException.
        val param = retryLoginModel.loginParams
        val key = retryLoginModel.key
        val flowIdSelected = retryLoginModel.flowIdSelected
        login(param, key, flowIdSelected)
    }

    /**
     * Processes login errors based on the provided [ErrorNetwork]
     * and whether the user is using a phone line number.
     *
     * This function receives a server-provided error response or a client generated error
     * and maps it to a specific [OtpLoginError] error type using the `handleOtpLoginErrorsUseCase`.
     *
     * @param errorCore The core error details received from the server or client.
     * @param isLineNumber A boolean indicating whether the user is using a phone line number.
     */
    private fun handleErrorLoginUseCase(
        errorCore: ErrorNetwork,
        isLineNumber: Boolean
    ) {
        // The error text is rewritten with externalCode. The rewritten copy, not the original, is
        // both classified and shown.
        val errorCoreReplaced = errorCore.copy(
            error = replaceSubCode(
                errorCore.error,
                errorCore.externalCode
            )
        )
        // attemptCount here is the count before this failure. Only the OtherErrors branch
        // increments it, after the mapping.
        when (
            handleOtpLoginErrorsUseCase.invoke(
                errorNetwork = errorCoreReplaced,
                isLineNumber = isLineNumber,
                attemptCount = attemptCount
            )
        ) {
            OtpLoginError.AccountDisabled -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowErrorAccountDisabled(errorCoreReplaced)
                )
            }

            OtpLoginError.AccountTemporarilyDisabled -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowAccountTemporarilyDisabled(errorCoreReplaced)
                )
            }

            OtpLoginError.DeviceLimitReachedAR -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowDeviceLimitReachedAR(errorCoreReplaced)
                )
            }

            OtpLoginError.DeviceLimitReachedOtherCountries -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowDeviceLimitReachedOtherCountries(errorCoreReplaced)
                )
            }

            OtpLoginError.MigrationError -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowMigrationError(errorCoreReplaced)
                )
            }

            OtpLoginError.MigrationLoopError -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowMigrationLoopError(errorCoreReplaced)
                )
            }

            OtpLoginError.PendingMigration -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowErrorPendingMigration(errorCoreReplaced)
                )
            }

            OtpLoginError.BadRequest, OtpLoginError.CustomError462 -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowErrorIncorrectData(errorCoreReplaced)
                )
            }

            OtpLoginError.NotFound -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowErrorNotAccess(errorCoreReplaced)
                )
            }

            OtpLoginError.Unauthorized, OtpLoginError.Forbidden -> {
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowSecurityError(errorCoreReplaced)
                )
            }

            // This is the only mapped error that counts as an attempt. The other branches show
            // their screen without touching the count.
            OtpLoginError.OtherErrors -> {
                incrementAttemptCount()
                _uiState.value = _uiState.value.copy(
                    state = OtpSendCodeV2State.ShowRetryOtpLogin(
                        attemptCount,
                        errorCoreReplaced
                    )
                )
            }
        }
    }

    /**
     * Increments the attempt counter for consecutive failed login attempts.
     */
    private fun incrementAttemptCount() {
        attemptCount++
    }

    /**
     * Resets the attempt counter, typically after a successful login.
     */
    fun resetAttemptCount() {
        attemptCount = 0
    }

    /**
     * Resets the state to Idle.
     */
    fun resetState() {
        _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.Idle)
    }

    fun clearHelperError() {
        _uiState.value =
            _uiState.value.copy(errorTextHelperType = ErrorTextHelperType.NotError)
    }

    /**
     * Automatically validates the code if it's a 6-digit numeric string received from an SMS.
     */
    fun autoLoginWithCodeSmsReceiver(user: String, smsCode: String) {
        // all() is true for an empty string, so the length check is what rejects it.
        val isNumbers = smsCode.all { it.isDigit() }
        if (isNumbers && smsCode.length == 6) {
            _uiState.value = _uiState.value.copy(codeReceiverBySms = smsCode.take(6))
            // Once resend is enabled the countdown has expired, so the SMS code is filled in but
            // not validated.
            if (!_uiState.value.buttonResendCodeEnabled) {
                validateCode(user, smsCode)
            }
        }
    }

    /**
     * Written by sendCode and read by validateCode. It holds its initial value until a send
     * succeeds.
     */
    private var otpCredentials = ""

    /**
     * Returns null and stores nothing under "idToken" when no key can be made.
     */
    private fun storeIdToken(idToken: String): SecretKey? {
        key = cryptoGuard.generateSecretKey()
        if (key != null) {
            cryptoGuard.encryptText(idToken, key!!)
                .let { Store.putString("idToken", it) }
        }
        return key
    }

    /**
     * The access token is stored only when a key exists. A non-null accountId overwrites "email".
     */
    private fun storeAccessTokenAndAccId(accessToken: String?, accountId: String? = null) {
        key?.let { secretKey ->
            accessToken?.let { cryptoGuard.encryptText(it, secretKey).let { Store.putString("accessToken", it) } }
        }
        accountId?.let { Store.putString("email", it) }
    }

    fun navigateToPreLogin() {
        sendEvent(OtpSendCodeEvent.NavigateToPreLogin)
    }

    fun navigateToManageDeviceWebView() {
        sendEvent(OtpSendCodeEvent.NavigateToManageDeviceWebView)
    }

    /**
     * Returns the appropriate URL based on the FAT flag status.
     * If FAT flag is enabled and token is available, appends it as a query parameter.
     * If FAT flag is enabled but token is empty, returns the base URL and sends Loggly event.
     * If FAT flag is disabled, returns the base URL without any token.
     *
     * @param urlScope The base URL (from url response).
     * @return The URL with ?FAT= parameter if FAT is enabled and available, otherwise the base URL.
     */
    fun getFlowUrlWithFat(urlScope: String?): String {
        // A null scope falls back to the default flow URL.
        val baseUrl = urlScope ?: FlowURL.midaRixURL

        return if (isSsoPgFatFlagEnabled) {
            // The token is fetched on every call. A blank token, including whitespace only, falls
            // back to the base URL and is logged. Example: base "u" with token "abc" gives
            // "u?FAT=abc".
            val fat = getFlowAccessTokenUseCase()
            if (fat.isNotBlank()) {
                "$baseUrl?FAT=$fat"
            } else {
                sendLogglyForFATError(baseUrl)
                baseUrl
            }
        } else {
            baseUrl
        }
    }

    /**
     * Performs a logout operation and navigates to the splash screen.
     */
    fun logout(volunteer: Boolean = false, errorNetwork: ErrorNetwork) {
        viewModelScope.launch {
            // Stored data is cleared before the logout use case runs. Navigation to the splash
            // screen happens only after it returns.
            Store.clearData()
            val logoutType =
                if (volunteer) LoginDataCache.LogoutType.Volunteer else LoginDataCache.LogoutType.Error
            logoutUseCase(logoutType = logoutType, logoutError = errorNetwork)
            sendEvent(OtpSendCodeEvent.NavigateToSplash)
        }
    }

    /**
     * Sends an error event to Loggly when the FAT (Flow Access Token) is empty.
     * This helps track scenarios where the SSO_PG_FAT feature flag is enabled but the token is not available.
     */
    private fun sendLogglyForFATError(urlToNavigate: String) {
        logError(
            category = "ERROR",
            logType = "ERROR",
            code = "",
            urlDynamic = urlToNavigate,
            html = "flowaccesstoken empty on sso"
        )
    }

    /**
     * Creates and sends a Loggly error model.
     *
     * @param category The error category.
     * @param logType The type of log.
     * @param code The error code.
     * @param urlDynamic The dynamic URL.
     * @param html The error description.
     * @param isNatScreen Flag passed on to the Loggly use case.
     */
    private fun logError(
        category: String,
        logType: String,
        code: String,
        urlDynamic: String = "",
        html: String?,
        isNatScreen: Boolean = false
    ) {
        val logContext = LogglyModel.LogContext()
        // Takes the email stored by sendCode or storeAccessTokenAndAccId.
        logContext.user = LogglyModel.LogContext.User(username = Store.getString("email"))

        val errorModel = LogglyModel().apply {
            this.category = category
            this.type = logType
            this.logContext = logContext
            this.error = LogglyModel.Error(
                code = code,
                url = urlDynamic,
                message = html.orEmpty()
            )
        }
        sendLogglyUseCase.sendLogglyModel(errorModel, isNatScreen)
    }
}
