/*
 * Runs the app's sign-in sequence and turns every outcome into a LoginResult. invoke first checks
 * that Store.country is available and, unless called on contingency, reads the contingency
 * response, returning a randomized delay when contingency is active. With no usable stored account
 * id it performs a full login through the SDK login use case and saves the login model, account,
 * device and pack data in Store; otherwise it only refreshes the account JWT. SDK failures are
 * mapped by status and external code into a result and an ErrorModelV2 whose type is set per case,
 * then reported to analytics and Loggly. Store is the shared state, and the accountId written or
 * removed here decides which path the next call takes.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import android.util.Log

import androidx.lifecycle.MutableLiveData

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.UrlEvent
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.extensions.getClassName
import ar.com.midarix.attv.android.myminerva.login.LoginSdkModelConverter
import ar.com.midarix.attv.android.myminerva.login.loginParamsSdkRequest
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.SubTypeError
import ar.com.midarix.attv.android.myminerva.models.contingency.ContingencyModel
import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.isCountryAR
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.valrorel.cdp.domain.usecase.SetHiredPackUseCase
import ar.com.valrorel.core.accounts.domain.models.ProductType
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetProductTypeUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.domain.models.LoginResponse
import ar.com.valrorel.core.login.domain.useCases.LoginUseCase as LoginUseCaseSdk
import ar.com.valrorel.core.network.domain.useCase.SetJWTUseCase
import ar.com.valrorel.core.network.domain.useCase.SetUserIdUseCase

import java.net.HttpURLConnection

import javax.crypto.SecretKey

import kotlinx.coroutines.flow.firstOrNull

/**
 * Holds no login state of its own apart from the errorModel LiveData; each dependency is a
 * repository or use case called from invoke's paths or from the Loggly helpers.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class LoginUseCase(
    private val contingencyRepository: ContingencyRepository,
    private val authRepository: AuthRepository,
    private val postAccountUseCase: PostAccountUseCase,
    private val setHiredPackUseCase: SetHiredPackUseCase,
    private val setJWTUseCase: SetJWTUseCase,
    private val sdkLoginUseCase: LoginUseCaseSdk,
    private val getAccountUseCases: GetAccountUseCases,
    private val setUserIdUseCase: SetUserIdUseCase,
    private val sendLogglyUseCase: SendLogglyUseCase,
    private val getProductTypeUseCase: GetProductTypeUseCase,
    private val metricsLogsUseCase: MetricsLogsUseCase,
) {

    /**
     * Outcomes of a login attempt, for callers to branch on; data-carrying variants pass along the
     * delay, login model, error model or error code the caller needs to react.
     */
    sealed class LoginResult {
        data class ContingencyModelActive(val delay: Long) : LoginResult()
        object LoginFailure : LoginResult()
        object LoginError : LoginResult()
        object LoginContingency : LoginResult()
        data class Success(val loginModel: LoginModel, val saveCredentialsToGoogle: Boolean) : LoginResult()
        data class ErrorModel(val error: ErrorModelV2) : LoginResult()
        data class MigratedLoopError(val errorCode: String) : LoginResult()
        data class MigrationError(val error: String) : LoginResult()
        object CountryInvalid : LoginResult()
        data class LoginIDPWithFlowID(val loginParams: LoginParams) : LoginResult()
        data class LoginIDPWithTwoFlowID(
            val loginParams: LoginParams,
            val listFlowId: List<String>,
        ) : LoginResult()
        object LoginIDPWithoutFlowID : LoginResult()
        object ExternalCodeError : LoginResult()
        object ExternalCodeErrorOtp : LoginResult()
        data class LoginIDPError(val error: Exception?) : LoginResult()
    }

    /**
     * Fed only by sendLogglySdk, once per failed SDK login, with the full error including track id
     * and fallback URL; postValue lets it be set from the coroutine's thread, so observers see it
     * on the main thread later rather than at once.
     */
    val errorModel = MutableLiveData<ErrorModelV2>()

    /**
     * Entry point; contingency and country gates come first, then the stored account id picks
     * between a full login and a JWT-only account refresh.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    suspend operator fun invoke(
        loginParams: LoginParams,
        reload: Boolean,
        onContingency: Boolean = false,
        key: SecretKey? = null,
        ssoLogin: Boolean = false,
        flowIdSelected: String = "",
    ): LoginResult {
        // The contingency response is fetched here, but it is only evaluated when onContingency is
        // false.
        val contingencyResponse = contingencyRepository.contingencyCheck()
        // An unavailable country ends the call with CountryInvalid before any contingency result
        // is evaluated or logged.
        if (!ConfigManager.isCountryAvailable(Store.country)) return LoginResult.CountryInvalid
        var contingencyModel = ContingencyModel()

        // Callers retrying after a contingency delay pass onContingency true, so the check below
        // is skipped and the login proceeds.
        if (!onContingency) {
            contingencyModel = when (contingencyResponse) {
                is NetResult.Error -> {
                    // Network errors and exceptions are only logged and treated as contingency
                    // inactive, so a failing contingency service never blocks login.
                    SendLogglyErrorMessage(contingencyResponse)
                    ContingencyModel()
                }

                is NetResult.ErrorException -> {
                    SendLogglyErrorExceptionMessage(contingencyResponse)
                    ContingencyModel()
                }

                is NetResult.Success -> {
                    // Every successful contingency response is logged, active or not, before its
                    // values are copied into the model that drives the decision below.
                    SendLogglyMessage(contingencyResponse.data as ContingencyModel)
                    ContingencyModel(
                        active = (contingencyResponse.data as ContingencyModel).active,
                        maxDelay = (contingencyResponse.data as ContingencyModel).maxDelay,
                        minDelay = (contingencyResponse.data as ContingencyModel).minDelay,
                    )
                }
            }
            if (contingencyModel.active) {
                // Both ends of the range are inclusive: with minDelay 2 and maxDelay 5 the pick is
                // one of 2, 3, 4 or 5, and a pick of 3 yields 3000 ms.
                val random: Long = (contingencyModel.minDelay..contingencyModel.maxDelay).random()
                // Delay is configured in seconds
                return LoginResult.ContingencyModelActive(random * 1000L)
            }
        }
        // "0" and blank both count as having no account, for example after account() or a failed
        // login removed it, and force a full credential login.
        return if (Store.accountId == "0" || Store.accountId.isBlank()) {
            login(loginParams, reload, key, ssoLogin, flowIdSelected)
        } else {
            account()
        }
    }

    /**
     * Refreshes the session for an already chosen account; it never sends credentials, it only
     * exchanges the stored account id for a new account JWT.
     */
    private suspend fun account(): LoginResult {
        // firstOrNull gives null when the SDK flow emits nothing; the converter then receives null
        // and its result falls to the else branch.
        val result = getAccountUseCases(Store.accountId).subscribeAndroid().firstOrNull()?.let {
            Either.carryOn(it) { success ->
                Either.Success(success)
            }
        }
        return when (val response = LoginSdkModelConverter.convertAccountSdkResponseToAccountResult(result)) {
            is PostAccountUseCase.AccountResult.Success -> {
                // The JWT is both persisted in Store and handed to the network layer, so requests
                // made from now on carry it.
                Store.saveAccountJWT(response.accountJWT)
                setJWTUseCase(response.accountJWT)
                Store.feedbackState.trackOnLogin()
                // Uses the login model saved by an earlier full login and passes false, so callers
                // are not asked to save credentials to Google on a refresh.
                LoginResult.Success(Store.storedLoginModelOrDefault, false)
            }
            is PostAccountUseCase.AccountResult.Error -> {
                when (response.code) {
                    // On 401 or 403 the stored account id is kept; on any other error it is
                    // removed, so the next invoke falls back to a full login.
                    401, HttpURLConnection.HTTP_FORBIDDEN,
                    -> Unit
                    else -> Store.remove("accountId")
                }
                LoginResult.LoginFailure
            }
            else -> LoginResult.LoginFailure
        }
    }

    /**
     * Performs the full SDK login; failures are classified by status code, and a success writes
     * the whole session into Store.
     */
    @Suppress("CyclomaticComplexMethod")
    private suspend fun login(
        loginParams: LoginParams,
        reload: Boolean,
        key: SecretKey?,
        isSsoLogin: Boolean,
        flowIdSelected: String = "",
    ): LoginResult {
        // Any non-null otpCredentials marks the attempt as OTP, which changes token decryption,
        // analytics event names and some error subtypes.
        val isOtpLogin = loginParams.otpCredentials != null
        val isActiveIpd: Boolean = ConfigManager.isFeatureFlagEnabled("LOGIN_IDP")

        val (params, decryptedToken) = getParamsAndDecryptedToken(
            isActiveIpd,
            isOtpLogin,
            isSsoLogin,
            key,
            loginParams,
        )

        // Set before the SDK call, so it holds true whatever the login outcome turns out to be.
        ConfigManager.setLastLoginSdk(true)
        val result = sdkLoginUseCase(
            params.loginParamsSdkRequest(decryptedToken, flowIdSelected = flowIdSelected),
        ).subscribeAndroid().firstOrNull()?.let {
            // Each emitted value goes through Either.carryOn with a mapper that rewraps a success
            // as Either.Success, so the when below sees either Fail, Success or null.
            Either.carryOn(it) { success ->
                Either.Success(success)
            }
        }
        when (result) {
            is Either.Fail -> {
                val error = result.value as ErrorNetwork
                // Any SDK failure clears the stored account id so that a later invoke starts over
                // with a full login.
                Store.remove("accountId")
                sendLogglySdk(result)
                // A status code that is not a number, such as "abc", becomes 0 and therefore
                // reaches the else branch below.
                val errorModel = ErrorModelV2(
                    body = error.body,
                    error = error.error,
                    externalCode = error.externalCode,
                    externalError = error.externalError,
                    message = error.message,
                    statusCode = error.statusCode.toIntOrNull() ?: 0,
                )
                // 703, 704 and 499 get dedicated results whatever reload is; only other codes go
                // through the detailed analytics mapping.
                return when (errorModel.statusCode) {
                    703 -> {
                        LoginResult.MigrationError(errorModel.statusCode.toString())
                    }
                    704 -> {
                        sendLogglyMigrationLoopError(errorModel)
                        LoginResult.MigratedLoopError(errorModel.statusCode.toString())
                    }
                    499 -> {
                        Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + errorModel.statusCode.toString())
                        LoginResult.LoginContingency
                    }
                    else -> {
                        // On a reload, other errors are not analysed or logged to Loggly in detail
                        // and come back as a plain LoginFailure.
                        if (!reload) {
                            try {
                                logAnalyticsErrorAndReturnIt(
                                    errorModel,
                                    loginParams,
                                    isOtpLogin,
                                    decryptedToken,
                                )
                            } catch (e: Exception) {
                                // Any exception from the mapping, for example a non-numeric
                                // externalCode parsed as a float on a 404, degrades to
                                // LoginFailure.
                                LoginResult.LoginFailure
                            }
                        } else {
                            LoginResult.LoginFailure
                        }
                    }
                }
            }
            is Either.Success -> {
                val loginResponse = (result.value as LoginResponse)
                val loginModel = LoginSdkModelConverter.convertLoginResponseToLoginModel(loginResponse)
                // The full model is persisted first; account() later relies on it through
                // Store.storedLoginModelOrDefault.
                Store.storeLoginModel(loginModel)
                Store.feedbackState.trackOnLogin()
                setHiredPackUseCase(loginModel.packs)
                Store.putString("deviceId", loginModel.deviceId.toString())
                // The login identifier typed by the user is stored as the email, while the stored
                // accountId is the id of the first returned account.
                Store.putString("email", loginParams.accountId)
                Store.putString("accountId", loginModel.accounts[0].id)
                Store.putInt("accountSize", loginModel.accounts.size)
                Store.putBoolean("interstitial_home", true)
                Store.putBoolean("interstitial_subscription", true)
                // Runs after the model is stored, so the tokens saved for this login attempt do
                // not outlive a successful login.
                Store.removeLoginTokens()
                // The flag is only ever set to true here and never cleared on a later login whose
                // packs no longer match.
                if (isDefaulterAccount(loginModel.packs)) {
                    Store.putBoolean("defaulterAccount", true)
                }
                // When the product type cannot be fetched, nothing is stored and any previously
                // stored product type stays in place.
                val productType = getProductType()
                if (productType != null) {
                    Store.storeProductType(productType)
                }
                Analytics.logEvent(
                    if (isOtpLogin) "Login_OTP" else "Login",
                    "Status" to "1",
                    "Action" to if (isOtpLogin) "Ingresar" else "Sign_In",
                )
                // Passes true, unlike the account refresh, so the caller may offer to save these
                // credentials to Google.
                return LoginResult.Success(loginModel, true)
            }
            else -> return LoginResult.LoginFailure
        }
    }

    /**
     * Returns the first product type the SDK emits, or null when the flow is empty or reports a
     * failure.
     */
    private suspend fun getProductType(): ProductType? {
        val response = getProductTypeUseCase()
            .subscribeAndroid()
            .firstOrNull()
            ?.let {
                Either.carryOn(it) { success ->
                    (Either.Success(success))
                }
            }
        return if (response is Either.Success) response.value as ProductType else null
    }

    /**
     * True when any pack name contains the marker in any letter case; an empty array gives false.
     */
    private fun isDefaulterAccount(packs: Array<String>) = packs.any {
        it.contains("MORA", true)
    }

    /**
     * Publishes the SDK error on errorModel and sends it to Loggly; a value that is not an
     * ErrorNetwork posts nothing, and every exception is only logged locally.
     */
    private fun sendLogglySdk(result: Either.Fail<*>) {
        try {
            val errorNetwork = result.value as? ErrorNetwork
            val message = LogglyModel()
            errorNetwork?.let {
                errorModel.postValue(
                    ErrorModelV2(
                        body = it.body,
                        error = it.error,
                        externalCode = it.externalCode,
                        externalError = it.externalError,
                        message = it.message,
                        statusCode = it.statusCode.toIntOrNull() ?: 0,
                        xTrackId = it.xTrackId,
                        mnUrl = it.mnUrl.ifEmpty {
                            // An empty mnUrl is replaced by the URL registered for the login SDK
                            // error event, so the published error always carries a URL.
                            LogglyModel.getUrl(UrlEvent.LOGIN_SDK_ERROR)
                        },
                    ).apply {
                        // The type is computed from the freshly built model before it is posted,
                        // so observers receive it already classified.
                        type = this.mapCodeToType()
                    },
                )
            }
            message.category = "ERROR"
            // Without an error model value the message falls back to "Time out" and the HTTP code
            // to an empty string.
            message.error = LogglyModel.Error(
                httpCode = errorModel.value?.externalCode ?: "",
                url = ConfigManager.getEnvironment().getBaseUrl(),
                message = errorModel.value?.message ?: "Time out",
            )
            val logContext = LogglyModel.LogContext()
            logContext.module = getClassName(message)
            logContext.data = errorModel
            message.logContext = logContext
            message.type = "ERROR"
            sendLogglyUseCase.sendLogglyModel(message)
        } catch (e: Exception) {
            Log.e("TAGGG", "sendLogglySdk ${e.message}")
        }
    }

    /**
     * Reports a 704 login error to Loggly with the status code as the HTTP code; exceptions are
     * caught and only logged.
     */
    private fun sendLogglyMigrationLoopError(errorModel: ErrorModelV2) {
        try {
            val logglyModel = LogglyModel()
            logglyModel.category = "LOGIN"
            logglyModel.error = LogglyModel.Error(
                httpCode = errorModel.statusCode.toString(),
            )
            val logContext = LogglyModel.LogContext()
            logContext.module = getClassName(logglyModel)
            logContext.data = errorModel
            logglyModel.logContext = logContext
            logglyModel.type = "ERROR"
            sendLogglyUseCase.sendLogglyModel(logglyModel)
        } catch (e: Exception) {
            Log.e("Loggly LoginActivity", e.message.toString())
        }
    }

    // Without OTP or SSO, IDP logins drop the third login parameter and rely on the stored IDP token
    private fun getParamsAndDecryptedToken(
        idpActive: Boolean,
        isOtpLogin: Boolean,
        isSsoLogin: Boolean,
        key: SecretKey?,
        loginParams: LoginParams,
    ): Pair<LoginParams, String?> {
        // Example: IDP flag on with a plain password login gives a copy whose accessToken is
        // empty; with OTP or SSO the params pass through unchanged.
        val params = if (idpActive && !isOtpLogin && !isSsoLogin) {
            loginParams.copy(accessToken = "")
        } else {
            loginParams
        }
        // Decryption runs on every path, flag or not, and its result, possibly null, is what the
        // SDK request and later idToken storage receive.
        val token = CryptoGuard().decryptValues(Store.storedIdpIdToken, key, isOtpLogin)
        return params to token
    }

    /**
     * Sets errorModel.type for the given status, records analytics, and on most paths logs to
     * Loggly; a null error model yields LoginFailure.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun logAnalyticsErrorAndReturnIt(
        errorModel: ErrorModelV2?,
        loginParams: LoginParams,
        isOtpLogin: Boolean,
        idTokenParam: String? = null,
    ): LoginResult {
        errorModel?.let {
            when (it.statusCode) {
                400 -> {
                    errorModel.type = errorModel.mapCodeToType()
                    Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + it.statusCode.toString())
                }
                401 -> {
                    // With the SSOPG_BUNDLES flag on in Argentina, a 401 gets its own subtype and
                    // clears login tokens without recording an analytics event.
                    val ssoPgBundlesAvailable = ConfigManager.isFeatureFlagEnabled("SSOPG_BUNDLES") &&
                        isCountryAR()
                    if (ssoPgBundlesAvailable) {
                        errorModel.type = errorModel.mapCodeToType(subType = SubTypeError.SSOPG_BUNDLES)
                        Store.removeLoginTokens()
                    } else {
                        errorModel.type = errorModel.mapCodeToType()
                        Analytics.logLoginErrorEvents(isOtpLogin, "Credenciales incorrectas")
                    }
                }
                403 -> {
                    // Only this exact external code gets the ERROR_CODE_MINERVA subtype; any other
                    // 403 uses the default mapping.
                    errorModel.type = if (errorModel.externalCode == "0004-1118") {
                        errorModel.mapCodeToType(subType = SubTypeError.ERROR_CODE_MINERVA)
                    } else {
                        errorModel.mapCodeToType()
                    }
                    Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + it.statusCode.toString())
                }
                404 -> {
                    // The comparison is numeric, so "8", "08" and "8.0" all match; a non-numeric
                    // code throws and is turned into LoginFailure by the caller.
                    if (errorModel.externalCode.toFloat() == "8".toFloat()) {
                        if (loginParams.otpCredentials != null) {
                            errorModel.type = errorModel.mapCodeToType(subType = SubTypeError.OTP_DEVICE_LIMIT_REACHED)
                            if (ConfigManager.isFeatureFlagEnabled("SSOPG_BUNDLES") &&
                                isCountryAR() &&
                                idTokenParam != null
                            ) {
                                // Keeps the decrypted IDP token for the OTP device-limit flow,
                                // only with the SSOPG_BUNDLES flag on, in Argentina and with a
                                // non-null token.
                                Store.putString("idToken", idTokenParam)
                            }
                        } else {
                            errorModel.type = errorModel.mapCodeToType(subType = SubTypeError.DEVICE_LIMIT_REACHED)
                            Analytics.logLoginErrorEvents(isOtpLogin, "Limite de Dispositivos")
                        }
                    } else {
                        // The float range includes both ends, so "3", "5.5" and "7" match while
                        // "2" and "7.1" do not.
                        if (errorModel.externalCode.toFloat() in 3f..7f) {
                            Analytics.logEvent(
                                if (isOtpLogin) {
                                    "Login_OTP"
                                } else {
                                    "Login"
                                },
                                "Error" to "Error_305",
                            )
                            errorModel.type = errorModel.mapCodeToType(
                                subType = SubTypeError.ACCOUNT_SUSPENDED,
                            )
                            // This is the one branch that returns early, so account-suspended
                            // errors skip sendLogglyError and never come back as ErrorModel.
                            return if (!isOtpLogin) {
                                LoginResult.ExternalCodeError
                            } else {
                                LoginResult.ExternalCodeErrorOtp
                            }
                        } else {
                            // Any other 404 external code gets the NOT_FOUND subtype and records
                            // no analytics event.
                            errorModel.type = errorModel.mapCodeToType(
                                subType = SubTypeError.NOT_FOUND,
                            )
                        }
                    }
                }
                412 -> {
                    // Either of these two external codes marks a device registration failure; any
                    // other 412 uses the default mapping and a generic Fail_412 event.
                    if (errorModel.externalCode == "0002-1119" ||
                        errorModel.externalCode == "0004-1119"
                    ) {
                        errorModel.type = errorModel.mapCodeToType(subType = SubTypeError.DEVICE_REGISTER_FAIL)
                        Analytics.logLoginErrorEvents(isOtpLogin, "Fail_Device_Register")
                    } else {
                        errorModel.type = errorModel.mapCodeToType()
                        Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + it.statusCode.toString())
                    }
                }
                450 -> {
                    errorModel.type = errorModel.mapCodeToType()
                    Analytics.logLoginErrorEvents(isOtpLogin, "Error 450 - El código ingresado es incorrecto")
                }
                473 -> {
                    errorModel.type = errorModel.mapCodeToType()
                }
                503 -> {
                    errorModel.type = errorModel.mapCodeToType()
                }
                461 -> {
                    errorModel.type = errorModel.mapCodeToType()
                    Analytics.logLoginErrorEvents(isOtpLogin, "Fail_Device_Register")
                }
                // Keeps the tokens carried by the error body for the follow-up flow; the same
                // idToken is stored under both idToken and flowIdpToken, and the email comes from
                // the login params.
                459, 463 -> {
                    errorModel.type = errorModel.mapCodeToType()
                    Store.putString("idToken", errorModel.idToken)
                    Store.putString("accessToken", errorModel.accessToken)
                    Store.putString("email", loginParams.accountId)
                    Store.putString("flowIdpToken", errorModel.idToken)
                }
                // Both codes share the default mapping but record different analytics labels.
                460, 458 -> {
                    errorModel.type = errorModel.mapCodeToType()
                    if (it.statusCode == 458) Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + it.statusCode.toString())
                    if (it.statusCode == 460) Analytics.logLoginErrorEvents(isOtpLogin, "Cuenta de Flow inactivo")
                }
                462 -> {
                    errorModel.type = errorModel.mapCodeToType()
                }
                else -> {
                    errorModel.type = errorModel.mapCodeToType()
                    Analytics.logLoginErrorEvents(isOtpLogin, "Fail_" + it.statusCode.toString())
                }
            }
            // Every branch except the account-suspended return reaches here, so all other mapped
            // errors are logged before being returned to the caller.
            sendLogglyError(errorModel)
            return LoginResult.ErrorModel(error = errorModel)
        } ?: return LoginResult.LoginFailure
    }

    /**
     * Logs a login error to Loggly as HIGH severity; with a null model the HTTP code is the string
     * "null" and no context data is attached.
     */
    private fun sendLogglyError(errorModel: ErrorModelV2?) {
        try {
            val logglyModel = LogglyModel()
            logglyModel.category = "LOGIN"
            logglyModel.error = LogglyModel.Error(
                httpCode = errorModel?.statusCode.toString(),
                category = "HIGH",
                subCategory = "LOGIN_ERROR",
            )
            val logContext = LogglyModel.LogContext()
            logContext.module = getClassName(logglyModel)
            errorModel?.let { logContext.data = it }
            logglyModel.logContext = logContext
            logglyModel.type = "ERROR"
            sendLogglyUseCase.sendLogglyModel(logglyModel)
        } catch (e: Exception) {
            Log.e("Loggly LoginActivity", e.message.toString())
        }
    }

    /**
     * Called for every successful contingency response; the HTTP code is fixed at "200" and the
     * whole model goes both into the message text and into the context.
     */
    private fun SendLogglyMessage(data: ContingencyModel) {
        try {
            val logglyModel = LogglyModel()
            logglyModel.category = "CONTINGENCIA"
            logglyModel.type = "CONTINGENCIA_ACTIVO"
            logglyModel.error = LogglyModel.Error(
                httpCode = "200",
                url = ConfigManager.getEnvironment().getContingencyBaseUrl(),
                message = data.toString(),
            )
            val logContext = LogglyModel.LogContext()
            logContext.data = data
            logglyModel.logContext = logContext
            sendLogglyUseCase.sendLogglyModel(logglyModel)
        } catch (e: Exception) {
            Log.e("Loggly LoginActivity", e.message.toString())
        }
    }

    /**
     * Logs the HTTP code and the error body message of a failed contingency call, without
     * attaching any context data.
     */
    private fun SendLogglyErrorMessage(contingencyResponse: NetResult.Error) {
        try {
            val logglyModel = LogglyModel()
            logglyModel.category = "CONTINGENCIA"
            logglyModel.type = "CONTINGENCIA_ERROR"
            logglyModel.error = LogglyModel.Error(
                httpCode = contingencyResponse.code.toString(),
                url = ConfigManager.getEnvironment().getContingencyBaseUrl(),
                message = contingencyResponse.error.message(),
            )
            sendLogglyUseCase.sendLogglyModel(logglyModel)
        } catch (e: Exception) {
            Log.e("Loggly LoginActivity", e.message.toString())
        }
    }

    /**
     * Unlike SendLogglyErrorMessage, attaches the whole response as context and uses the
     * exception's message, which becomes "null" when it has none.
     */
    private fun SendLogglyErrorExceptionMessage(contingencyResponse: NetResult.ErrorException) {
        try {
            val logglyModel = LogglyModel()
            logglyModel.category = "CONTINGENCIA"
            logglyModel.type = "CONTINGENCIA_ERROR"
            logglyModel.error = LogglyModel.Error(
                httpCode = contingencyResponse.code.toString(),
                url = ConfigManager.getEnvironment().getContingencyBaseUrl(),
                message = contingencyResponse.error.message.toString(),
            )
            val logContext = LogglyModel.LogContext()
            logContext.data = contingencyResponse
            logglyModel.logContext = logContext
            sendLogglyUseCase.sendLogglyModel(logglyModel)
        } catch (e: Exception) {
            Log.e("Loggly LoginActivity", e.message.toString())
        }
    }

    /**
     * Not part of invoke's path; saves the customer's main payment mode, falling back to "unknown"
     * on any non-success response.
     */
    suspend fun getProductPaymentMode() {
        authRepository.getCostumerCrmInfo().also { paymentInfo ->
            when (paymentInfo) {
                is NetResult.Success -> {
                    Store.setCallCrmInfo()
                    // The success payload is cast to String here; the CRM-info marker is set only
                    // on this success branch.
                    Store.putString("main_payment_mode", paymentInfo.data as String)
                }
                else -> Store.putString("main_payment_mode", "unknown")
            }
        }
    }
}
