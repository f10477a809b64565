/*
 * Drives an OTP code-entry screen by turning the parent view model's LiveData (showSpinner and
 * otpSendCodeUiState) into one StateFlow of OtpSendCodeV2UIState. On construction it starts the
 * resend countdown and registers forever-observers, which onCleared removes again. init(args)
 * fills codeReceiverState, either by building an account from a user string and requesting a
 * resend, or by taking the state passed in. validateCode and resendCode then read the account and
 * credentials from that stored state.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

import android.util.Log

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.db.repository.NavPanelRepository
import ar.com.midarix.attv.android.myminerva.login.Account
import ar.com.midarix.attv.android.myminerva.login.CodeReceiverState
import ar.com.midarix.attv.android.myminerva.login.OtpSendCodeViewModel
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.login.useCases.ITrackOtpLoginAnalytics
import ar.com.midarix.attv.android.myminerva.login.useCases.ITrackTraditionalLoginAnalytics
import ar.com.midarix.attv.android.myminerva.useCase.AutoSignInUseCase
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.midarix.attv.android.myminerva.useCase.MetricsLogsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.OtpUseCase
import ar.com.midarix.attv.android.myminerva.useCase.SaveCredentialUseCase
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import ar.com.valrorel.core.login.domain.useCases.LogOutUseCase
import ar.com.valrorel.core.otp.domain.usecases.ValidateCodeOtpUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OtpSendCodeV2ViewModel(
    navPanelRepository: NavPanelRepository,
    loginUseCase: LoginUseCase,
    private val otpUseCase: OtpUseCase,
    private val sdkValidateCodeOtpUseCase: ValidateCodeOtpUseCase,
    getFlowAccessTokenUseCase: GetFlowAccessTokenUseCase,
    sendLogglyUseCase: SendLogglyUseCase,
    autoSignInUseCase: AutoSignInUseCase,
    saveCredentialUseCase: SaveCredentialUseCase,
    metricsLogsUseCase: MetricsLogsUseCase,
    logoutUseCase: LogOutUseCase,
    trackTraditionalLoginAnalyticsUseCase: ITrackTraditionalLoginAnalytics,
    private val trackOtpLoginAnalyticsUseCase: ITrackOtpLoginAnalytics
) : OtpSendCodeViewModel(
    navPanelRepository,
    loginUseCase,
    otpUseCase,
    sdkValidateCodeOtpUseCase,
    getFlowAccessTokenUseCase,
    sendLogglyUseCase,
    autoSignInUseCase,
    saveCredentialUseCase,
    metricsLogsUseCase,
    logoutUseCase,
    trackTraditionalLoginAnalyticsUseCase,
    trackOtpLoginAnalyticsUseCase
) {

    companion object {
        /**
         * Countdown length in seconds before resend is allowed; 120 is shown as "2:00".
         */
        const val INITIAL_TIME_SECONDS = 120
    }

    private val _uiState = MutableStateFlow(OtpSendCodeV2UIState())
    val uiState: StateFlow<OtpSendCodeV2UIState> = _uiState

    /**
     * Holds the pending delayed switch to ShowEditCode so that a newer spinner value can cancel
     * it.
     */
    private var showEditCodeJob: Job? = null

    private val showSpinnerObserver = Observer<Boolean> {
        if (it) {
            // Cancelling here stops a pending one-second ShowEditCode switch from replacing the
            // spinner after it appears.
            showEditCodeJob?.cancel()
            _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.ShowSpinner)
        } else {
            showEditCodeJob?.cancel()
            // Shows the edit-code state one second after the spinner hides, unless another spinner
            // value arrives first and cancels this job.
            showEditCodeJob = viewModelScope.launch {
                delay(1000)
                _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.ShowEditCode)
            }
        }
    }

    private val otpSendCodeUiStateObserver = Observer<OtpSendCodeViewModel.OtpSendCodeUiState> { uiState ->
        if(uiState.isLoadingReSend) {
            _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.ShowTransition)
        } else {
            // Unlike the spinner path, this delayed switch is not kept in showEditCodeJob, so
            // spinner changes cannot cancel it.
            viewModelScope.launch {
                delay(1000)
                _uiState.value = _uiState.value.copy(state = OtpSendCodeV2State.ShowEditCode)
            }
        }

        if(uiState.showErrorResendCode){
            Log.e("TAG", "TODO: Show error to de user")
        }

        // When the parent reports new otpCredentials, the current account is kept and only the
        // credentials are replaced.
        uiState.codeReceiverState?.otpCredentials?.let {
            _uiState.value = _uiState.value.copy(
                codeReceiverState = CodeReceiverState(_uiState.value.codeReceiverState.account, it)
            )
        }
    }

    init {
        startTimer()

        // The view model has no lifecycle owner, so observeForever is used here and must stay
        // paired with removeObserver in onCleared.
        showSpinner.observeForever(showSpinnerObserver)

        otpSendCodeUiState.observeForever(otpSendCodeUiStateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        showSpinner.removeObserver(showSpinnerObserver)
        otpSendCodeUiState.removeObserver(otpSendCodeUiStateObserver)
    }

    fun init(args: OtpSendCodeV2FragmentArgs){
        // Con usuario se arma la cuenta y se pide el reenvío del código; si no, se usa el estado recibido.
        args.user?.let {
            // isLineNumber decides whether the user string is treated as a phone number or as a
            // mail address.
            val account = if(isLineNumber(it)) Account.Phone(it) else Account.Mail(it)
            // Credentials start empty and are filled later when the resend result reaches
            // otpSendCodeUiStateObserver.
            _uiState.value = _uiState.value.copy(codeReceiverState = CodeReceiverState(account, ""))
            reSendCode(it)
        } ?: run {
            _uiState.value = _uiState.value.copy(codeReceiverState = args.codeReceiverState)
        }
    }

    private fun startTimer() {
        // Resets the state to the full time and disables the resend button before the per-second
        // loop starts.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                timeLeft = INITIAL_TIME_SECONDS,
                buttonResendCodeEnabled = false,
                formattedTime = String.format("%d:%02d", INITIAL_TIME_SECONDS / 60, INITIAL_TIME_SECONDS % 60)
            )

            // Each pass takes one second off and reformats the time, for example 65 becomes "1:05"
            // and 9 becomes "0:09"; the loop stops once timeLeft reaches 0.
            while (_uiState.value.timeLeft > 0) {
                delay(1000)
                // Zero is the last value written, and buttonResendCodeEnabled becomes true only on
                // that tick.
                val newTime = _uiState.value.timeLeft - 1
                _uiState.value = _uiState.value.copy(
                    timeLeft = newTime,
                    buttonResendCodeEnabled = newTime == 0,
                    formattedTime = String.format("%d:%02d", newTime / 60, newTime % 60)
                )
            }
        }
    }

    fun validateCode(code: String) {
        // Sends the stored account id and credentials together with the code the user entered to
        // the parent's validation.
        super.validateCode(ValidateCodeParams(
            account = _uiState.value.codeReceiverState.account.accountId,
            otpCredentials = _uiState.value.codeReceiverState.otpCredentials,
            newCode = code
        ))
    }

    fun resendCode() {
        // Restarts the countdown, which disables the resend button, before asking for a new code
        // for the same account.
        startTimer()
        reSendCode(_uiState.value.codeReceiverState.account.accountId)
    }

}
