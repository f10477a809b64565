/*
 * Drives the one-time code step of the login: a stateful screen bound to OtpSendCodeV2ViewModel
 * and navigation, plus stateless composables that draw the six-box code entry. OtpSendCodeScreen
 * collects uiState and one-shot uiEvent values from the view model. It registers an SMS Retriever
 * receiver whose intent is launched for a result, and a six-digit code found in the returned
 * message triggers an automatic login. It feeds state into ScreenEditSendCode, which places
 * InputOtpCode in a Scaffold, and then adds the overlay chosen by the current OtpSendCodeV2State.
 * InputOtpCode keeps the digits in saveable state, moves focus as boxes fill or empty, accepts
 * autofill and SMS codes, and calls validateCode only with a full code.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.CollectWithLifecycle
import ar.com.midarix.attv.android.myminerva.compose.FlowTopBar
import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.ProgressFlow
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor
import ar.com.midarix.attv.android.myminerva.compose.hintErrorColor
import ar.com.midarix.attv.android.myminerva.compose.infoColor
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview
import ar.com.midarix.attv.android.myminerva.compose.MultiColorSpinnerScreen
import ar.com.midarix.attv.android.myminerva.compose.roboto
import ar.com.midarix.attv.android.myminerva.compose.errorState.ErrorState
import ar.com.midarix.attv.android.myminerva.compose.modal.ModalWithButtons
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.OtpSendCodeV2FragmentArgs
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import ar.com.midarix.attv.android.myminerva.services.SmsBroadCastReceiver
import ar.com.midarix.attv.android.myminerva.ssoWebView.WebViewGestionFragmentArgs
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Renders the code entry with fixed sample values and no-op callbacks, so no view model is needed;
 * resend is disabled with "2:00" so the countdown label variant is the one shown.
 */
@CustomDevicePreview
@Composable
fun OtpSendCodeScreenPreview() {
    ScreenEditSendCode(
        "nombre@correo.example",
        helperErrorText = ErrorTextHelperType.NotError,
        buttonResendCodeEnabled = false,
        formattedTime = "2:00",
        onBack = {},
        resendCode = {},
        validateCode = {},
        clickOnModifyNow = {}
    )
}

/**
 * Stateful entry point; args.userField is the phone or mail the code was sent to and is passed to
 * every sendCode, validateCode and auto login call. onBack defaults to popping the back stack, and
 * onResendClick runs both when the SMS receiver is registered and on every resend.
 */
@Composable
fun OtpSendCodeScreen(
    viewModel: OtpSendCodeV2ViewModel,
    args: OtpSendCodeV2FragmentArgs,
    navController: NavController,
    goToProfile: () -> Unit = {},
    goToSplash: () -> Unit = {},
    onResendClick: () -> Unit = {},
    onBack: () -> Unit = {
        navController.popBackStack()
    }
) {
    // Used to register and unregister the SMS receiver and to start the external browser activity;
    // the DisposableEffect below is keyed on it.
    val context = LocalContext.current

    // Starts from a default OtpSendCodeV2UIState so the first frame renders the empty form before
    // the view model emits anything.
    val uiState by viewModel.uiState.collectAsState(initial = OtpSendCodeV2UIState())

    // Null when there is no current back stack entry, in which case webViewBackKey is null too and
    // the retry effect below does nothing.
    val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
    // Boolean flag read from the entry's saved state, false when it was never written.
    val webViewBackKey = savedStateHandle?.getStateFlow(
        key = "webViewBackKey",
        initialValue = false
    )

    // Extracts the 6-digit code from the SMS handed back by the user consent screen
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result is parsed; a cancelled consent leaves the boxes for manual typing.
            val intent = result.data
            // A missing message extra ends the callback silently, with no error shown.
            val message = intent?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return@rememberLauncherForActivityResult
            // Matches a standalone run of exactly six digits: in "code 123456." it finds "123456",
            // while "1234567" gives no match because both word boundaries must sit around exactly
            // six digits.
            val regex = "\\b\\d{6}\\b".toRegex()
            // Only the first match is used; with no match nothing happens.
            val code = regex.find(message)?.value ?: return@rememberLauncherForActivityResult
            // Logs in directly with the extracted code, without going through the boxes or the
            // login button.
            viewModel.autoLoginWithCodeSmsReceiver(args.userField, code)
        }
    }

    // Retries the login when coming back from the device management web view
    LaunchedEffect(webViewBackKey) {
        // Reads the flag's current value once, when the effect starts; the effect key is the flow
        // object, not its value.
        if (webViewBackKey != null && webViewBackKey.value) {
            // Re-runs the login after the user comes back from the device management screen.
            viewModel.retryLogin()
            // Resets the flag so a later start of this effect does not retry a second time.
            savedStateHandle?.set("webViewBackKey", false)
        }
    }

    // Handles each one-shot event from the view model; InitOtpSendCode is what sends the first
    // code for userField.
    CollectWithLifecycle(viewModel.uiEvent) { effect ->
        when (effect) {
            is OtpSendCodeEvent.InitOtpSendCode -> viewModel.sendCode(args.userField)
            is OtpSendCodeEvent.OnLoginSuccess -> goToProfile()
            is OtpSendCodeEvent.NavigateToPreLogin -> {
                // Pops up to the graph's start destination inclusively before opening pre-login,
                // so back does not return to this code screen.
                navController.navigate(
                    R.id.PreLoginV2Fragment,
                    null,
                    NavOptions.Builder()
                        .setPopUpTo(navController.graph.startDestinationId, true)
                        .build()
                )
            }
            is OtpSendCodeEvent.NavigateToSplash -> goToSplash()
            is OtpSendCodeEvent.NavigateToManageDeviceWebView -> navController.navigate(
                R.id.go_to_web_view_sso_pg,
                WebViewGestionFragmentArgs("DEVICES_FROM_LOGIN_V2_CREDENTIAL").toBundle()
            )
        }
    }

    // Registration lives only as long as this composition with this context; a new context
    // disposes the old receiver and registers a fresh one.
    DisposableEffect(context) {
        // A new receiver instance per effect run, so each registration is paired with the
        // unregister below.
        val smsReceiver = SmsBroadCastReceiver()
        // Bridges the receiver's callbacks into the activity result launcher defined above.
        smsReceiver.setSmsBroadcastReceiverListener(object : SmsBroadCastReceiver.SmsBroadCastReceiverListener {
            override fun onSuccess(intent: Intent?) {
                // A null intent is ignored; otherwise it is launched for a result that the
                // launcher parses for the code.
                intent?.let { launcher.launch(it) }
            }
            // Failures are dropped; manual entry stays available.
            override fun onFailure() {}
        })

        // SEND_PERMISSION limits which senders can deliver SMS_RETRIEVED_ACTION to this receiver,
        // and it is exported because the broadcast comes from Google Play services, another app.
        ContextCompat.registerReceiver(
            context,
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )

        // Fires the caller's resend callback once per registration, on top of its calls from the
        // resend button.
        onResendClick()

        onDispose {
            // Unregisters on dispose so the receiver and its launcher reference do not outlive the
            // screen.
            context.unregisterReceiver(smsReceiver)
        }
    }

    // Resend clears the helper error first, then runs the caller's callback, then requests a new
    // code; typing in any box also clears the helper error.
    ScreenEditSendCode(
        userField = args.userField,
        helperErrorText = uiState.errorTextHelperType,
        buttonResendCodeEnabled = uiState.buttonResendCodeEnabled,
        formattedTime = uiState.formattedTime,
        onBack = onBack,
        resendCode = {
            viewModel.clearHelperError()
            onResendClick()
            viewModel.sendCode(args.userField)
        },
        validateCode = { viewModel.validateCode(args.userField, it) },
        clickOnModifyNow = { viewModel.navigateToPreLogin() },
        onTyping = { viewModel.clearHelperError() },
        codeReceiverBySms = uiState.codeReceiverBySms
    )

    // Adds at most one overlay per state, emitted after the form; Idle adds nothing. Most modals
    // leave via resetState, navigateToPreLogin or logout. The incorrect-data modal resets on
    // dismiss but goes to pre-login on retry. The other-countries device limit opens the admin URL
    // from ConfigManager, passed through getFlowUrlWithFat, in an external activity.
    when (val state = uiState.state) {
        is OtpSendCodeV2State.Idle -> { }
        is OtpSendCodeV2State.Loading -> ProgressFlow()
        is OtpSendCodeV2State.ShowTransition -> {
            // The transition text is filled with "SMS" for a line number and "mail" otherwise.
            MultiColorSpinnerScreen(
                text = stringResource(
                    id = R.string.otp_message_transition,
                    if (args.userField.isLineNumber()) "SMS" else "mail"
                )
            )
        }
        is OtpSendCodeV2State.ShowLoginError -> ErrorState(
            modifier = Modifier,
            image = R.drawable.icn_flow_disconnect,
            title = R.string.txt_an_error_has_ocurred,
            titleButton = R.string.understood,
            labelCode = "",
            onClick = { viewModel.resetState() }
        )
        is OtpSendCodeV2State.ShowErrorIncorrectData -> ModalWithButtons(
            R.drawable.ic_error_circle,
            title = stringResource(R.string.modal_invalid_credential_title_initial),
            canDismiss = true,
            buttonPrimaryText = stringResource(R.string.modal_text_btn_retry),
            onDismiss = { viewModel.resetState() },
            onClickButtonPrimary = { viewModel.navigateToPreLogin() },
            bottomContent = {
                TextErrorCode(errorCode = (state as OtpSendCodeV2State.ShowErrorIncorrectData).errorNetwork.error)
            }
        )
        is OtpSendCodeV2State.ShowSecurityError -> ErrorState(
            image = R.drawable.img_rocket_error,
            title = R.string.txt_for_security_error,
            titleButton = R.string.re_login_txt,
            labelCode = stringResource(R.string.label_error_code, state.errorNetwork.error),
            onClick = { viewModel.logout(errorNetwork = state.errorNetwork) },
            bottomContent = { }
        )
        is OtpSendCodeV2State.ShowDeviceLimitReachedAR -> ModalWithButtons(
            title = stringResource(R.string.title_device_limit_error_ar),
            description = stringResource(R.string.description_device_limit_error_ar),
            buttonPrimaryText = stringResource(R.string.text_btn_manage_devices),
            onClickButtonPrimary = { viewModel.navigateToManageDeviceWebView() },
            buttonSecondaryText = stringResource(R.string.text_btn_close),
            onClickButtonSecondary = { viewModel.resetState() },
            bottomContent = {
                TextErrorCode(errorCode = (state as OtpSendCodeV2State.ShowDeviceLimitReachedAR).errorNetwork.error)
            }
        )
        is OtpSendCodeV2State.ShowDeviceLimitReachedOtherCountries -> ModalWithButtons(
            title = stringResource(R.string.title_device_limit_error_other_countries),
            description = stringResource(R.string.description_device_limit_error_other_countries),
            buttonPrimaryText = stringResource(R.string.text_btn_manage_devices),
            onClickButtonPrimary = {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(viewModel.getFlowUrlWithFat(ConfigManager.config.flowUrl?.adminUrl))
                    )
                )
            },
            buttonSecondaryText = stringResource(R.string.text_btn_back),
            onClickButtonSecondary = { viewModel.resetState() },
            bottomContent = {
                TextErrorCode((state as OtpSendCodeV2State.ShowDeviceLimitReachedOtherCountries).errorNetwork.error)
            }
        )
        is OtpSendCodeV2State.ShowAccountTemporarilyDisabled -> ErrorState(
            image = R.drawable.icn_flow_disconnect,
            hierarchy = true,
            title = R.string.title_account_temporarily_disabled,
            description = R.string.description_account_temporarily_disabled,
            titleButton = R.string.understood,
            labelCode = stringResource(R.string.label_error_code, state.errorNetwork.error),
            onClick = { viewModel.navigateToPreLogin() },
            onClickLink = { viewModel.navigateToPreLogin() },
            bottomContent = { }
        )
        is OtpSendCodeV2State.ShowErrorNotAccess -> ModalWithButtons(
            title = stringResource(R.string.title_not_access_modal),
            description = stringResource(R.string.description_not_access_modal),
            buttonPrimaryText = stringResource(R.string.text_btn_close),
            onClickButtonPrimary = { viewModel.resetState() },
            bottomContent = {
                TextErrorCode((state as OtpSendCodeV2State.ShowErrorNotAccess).errorNetwork.error)
            }
        )
        is OtpSendCodeV2State.ShowErrorAccountDisabled -> ModalWithButtons(
            title = stringResource(R.string.title_account_disabled_modal),
            description = stringResource(R.string.description_account_disabled_modal),
            buttonPrimaryText = stringResource(R.string.text_btn_close),
            onClickButtonPrimary = { viewModel.resetState() },
            bottomContent = {
                TextErrorCode((state as OtpSendCodeV2State.ShowErrorAccountDisabled).errorNetwork.error)
            }
        )
        is OtpSendCodeV2State.ShowErrorPendingMigration -> ErrorState(
            image = R.drawable.flow_ilustracion_solicitud_baja,
            title = R.string.title_pending_migration_error,
            description = R.string.description_pending_migration_error,
            titleButton = R.string.text_btn_close,
            labelCode = stringResource(R.string.label_error_code, state.errorNetwork.error),
            onClick = { viewModel.logout(errorNetwork = state.errorNetwork) },
            bottomContent = { }
        )
        is OtpSendCodeV2State.ShowMigrationError -> ErrorState(
            image = R.drawable.icn_flow_disconnect,
            title = R.string.title_migration_error_m11,
            description = R.string.description_migration_error_m11,
            titleButton = R.string.re_login_txt,
            labelCode = stringResource(R.string.label_error_code, state.errorNetwork.error),
            onClick = { viewModel.logout(errorNetwork = state.errorNetwork) },
            bottomContent = { }
        )
        is OtpSendCodeV2State.ShowMigrationLoopError -> ErrorState(
            image = R.drawable.icn_flow_disconnect,
            title = R.string.title_migration_loop_error,
            description = R.string.description_migration_loop_error,
            titleButton = R.string.text_btn_close,
            hierarchy = true,
            labelCode = stringResource(R.string.label_error_code, state.errorNetwork.error),
            onClick = { viewModel.logout(errorNetwork = state.errorNetwork) },
            onClickLink = { viewModel.logout(errorNetwork = state.errorNetwork) },
            bottomContent = { }
        )
        is OtpSendCodeV2State.ShowRetryOtpLogin -> {
            // Retry re-runs the login; the login button resets the attempt count before logging
            // out, so a later attempt count starts over. ShowSelectFlowId logs in again with the
            // stored loginParams, the view model's key and the chosen flow id.
            RetryScreensForErrors(
                errorCount = state.nroAttempts,
                errorNetwork = state.errorNetwork,
                onRetryClicked = { viewModel.retryLogin() },
                onLoginClicked = {
                    viewModel.resetAttemptCount()
                    viewModel.logout(errorNetwork = state.errorNetwork)
                }
            )
        }
        is OtpSendCodeV2State.ShowSelectFlowId -> SelectedFlowIdScreen(
            listFlowIds = state.listFlowIds,
            onItemSelected = { viewModel.login(state.loginParams, viewModel.key, it) }
        )
    }
}

/**
 * Stateless wrapper that only lays out the top bar and the code entry; all behaviour comes in
 * through parameters, which is what lets the preview use it without a view model.
 */
@Composable
fun ScreenEditSendCode(
    userField: String,
    helperErrorText: ErrorTextHelperType,
    buttonResendCodeEnabled: Boolean,
    formattedTime: String,
    onBack: () -> Unit = {},
    resendCode: () -> Unit,
    validateCode: (String) -> Unit,
    clickOnModifyNow: () -> Unit,
    onTyping: () -> Unit = {},
    codeReceiverBySms: String? = null
) {
    // System bar insets are applied once, as padding on the Scaffold, and contentWindowInsets is
    // zero so the Scaffold does not pad for the same bars again.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues()),
        topBar = { FlowTopBar(onBackClick = onBack) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->

        Box(
            modifier = Modifier
                .background(backgroundColor)
                .padding(padding)
                .fillMaxSize()
        ) {
            // Arguments are positional and must follow InputOtpCode's parameter order;
            // clickOnModifyNow and resendCode are both () -> Unit, so swapping them would still
            // compile but wire the wrong actions.
            InputOtpCode(
                userField,
                helperErrorText,
                buttonResendCodeEnabled,
                formattedTime,
                clickOnModifyNow,
                resendCode,
                validateCode,
                onTyping,
                codeReceiverBySms
            )
        }
    }
}

/**
 * Info banner that InputOtpCode shows only when userField is a line number.
 */
@Composable
fun WarningOnPersonalLines() {
    // Border and clip share the 6dp radius so the filled icon square does not spill past the
    // rounded corners.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = infoColor,
                shape = RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp)),
        verticalAlignment = Alignment.Top
    ) {
        // Fixed 36dp square filled with infoColor, holding a 24dp white icon centred inside it.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(color = infoColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp),
                tint = Color.White
            )
        }
        // Vertically centred against the icon square, with 8dp between them.
        Text(
            text = stringResource(R.string.only_for_personal_users),
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
            color = Color.White,
            fontFamily = roboto,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Holds the typed code locally; the parent only learns the digits through validateCode and learns
 * of keystrokes through onTyping.
 */
@Composable
fun InputOtpCode(
    userField: String,
    helperErrorText: ErrorTextHelperType,
    buttonResendCodeEnabled: Boolean,
    formattedTime: String,
    clickOnModifyNow: () -> Unit,
    resendCode: () -> Unit,
    validateCode: (String) -> Unit,
    onTyping: () -> Unit,
    codeReceiverBySms: String? = null,
) {
    // One FocusRequester per box; index i always drives box i, so focus moves by index arithmetic.
    val focusRequesters = remember { List(6) { FocusRequester() } }
    // Six one-character strings that survive configuration changes; every edit assigns a new list
    // because mutating the list in place would not notify Compose.
    val otpState = rememberSaveable { mutableStateOf(List(6) { "" }) }

    // NotError maps to an empty string, which turns off both the red borders and the error row
    // below through isNotBlank.
    val errorText = when (helperErrorText) {
        ErrorTextHelperType.NotError -> ""
        ErrorTextHelperType.IncorrectCode -> {
            stringResource(R.string.sent_otp_code_v2_wrong_password)
        }
        ErrorTextHelperType.ExpiredCode -> {
            stringResource(R.string.sent_otp_code_v2_expired_code_text)
        }
    }
    // While resend is disabled the label shows the countdown, e.g. formattedTime "2:00" is
    // inserted into the "again in" text.
    val buttonResendCodeText = when (buttonResendCodeEnabled) {
        true -> stringResource(R.string.sent_otp_code_v2_again)
        false -> stringResource(R.string.sent_otp_code_v2_again_in, formattedTime)
    }
    // An expired code disables all six boxes, so the only way forward is to resend.
    val inputEnabled = helperErrorText != ErrorTextHelperType.ExpiredCode

    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs when an SMS code arrives through the UI state; "123456" becomes
    // ["1","2","3","4","5","6"], filling every box at once.
    LaunchedEffect(codeReceiverBySms) {
        if (codeReceiverBySms != null) {
            otpState.value = codeReceiverBySms.map { it.toString() }
        }
    }

    // Null when no autofill service is available, in which case the focus handler below does
    // nothing.
    val autofill = LocalAutofill.current
    // Remembered so the same node, and so the same autofill id, is reused across recompositions.
    val autofillNode = remember {
        AutofillNode(
            autofillTypes = listOf(AutofillType.SmsOtpCode),
            onFill = { value ->
                val digits = value.filter { it.isDigit() }
                otpState.value = otpState.value.mapIndexed { i, _ ->
                    digits.getOrNull(i)?.toString() ?: ""
                }
            }
        )
    }
    // Adds the node to the autofill tree so the framework can deliver filled values to onFill.
    LocalAutofillTree.current += autofillNode

    // Set when a field was just emptied, so the following backspace key event is not handled again
    var backspaceAlreadyTyped by remember { mutableStateOf(false) }

    // Applied only to the first box: it reports that box's window bounds to the autofill node and
    // requests autofill when the box gains focus, cancelling it when focus leaves.
    val modifier = Modifier
        .onGloballyPositioned {
            autofillNode.boundingBox = it.boundsInWindow()
        }
        .onFocusChanged {
            autofill?.run {
                if (it.isFocused) {
                    requestAutofillForNode(autofillNode)
                } else {
                    cancelAutofillForNode(autofillNode)
                }
            }
        }
    // Transparent borders when there is no error, red borders on every box when there is one.
    val colorText = if (errorText.isNotBlank()) hintErrorColor else Color.Transparent
    // True only when each of the six entries holds exactly one character.
    val allDigits = otpState.value.all { it.length == 1 }
    // Needs a full code, a running countdown and no error: six digits with the timer running
    // enable login, but once the timer ends and resend turns on, login is disabled.
    val isLoginEnabled = allDigits && !buttonResendCodeEnabled && (helperErrorText == ErrorTextHelperType.NotError)

    Column (modifier = Modifier.padding(16.dp).fillMaxSize()) {
        // The personal-lines banner and the phone wording below both depend on userField being a
        // line number.
        if (userField.isLineNumber()) {
            WarningOnPersonalLines()
        }
        Spacer(modifier = Modifier.height(24.dp))

        // The description is filled with userField itself, so the user sees where the code was
        // sent.
        val description = if( userField.isLineNumber()) stringResource(
            R.string.send_otp_code_description_phone,  userField)
        else stringResource(R.string.send_otp_code_description_mail,  userField)

        Text(
            text = description,
            color = Color.White,
            fontFamily = roboto,
            fontSize = 22.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Left,
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Each box takes equal width through weight, with 8dp between boxes.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One box per entry of otpState; the index links each box to its slot and its focus
            // requester.
            otpState.value.forEachIndexed { index, code ->
                OutlinedTextField(
                    value = code,
                    onValueChange = { value ->
                        if (value == "") {
                            // An emptied box marks that the matching backspace key-up is already
                            // handled, so onKeyEvent skips it.
                            backspaceAlreadyTyped = true
                        }

                        onTyping()

                        val filtered = value.filter { it.isDigit() }.take(1)
                        if (filtered != code) {
                            // Copies the list before editing so the state receives a new value.
                            val newList = otpState.value.toMutableList()
                            newList[index] = filtered
                            otpState.value = newList

                            // Moves forward only after a digit was entered, and never past the
                            // last box.
                            if (filtered.isNotEmpty() && index < otpState.value.lastIndex) {
                                focusRequesters[index + 1].requestFocus()
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequesters[index])
                        .height(70.dp)
                        .then(
                            if (index.equals(0)) modifier
                                else Modifier
                            )
                        .onKeyEvent { event ->
                            if (event.type == KeyEventType.KeyUp && event.key == Key.Backspace) {
                                // The key-up after a box was just emptied only clears the flag, so
                                // one backspace deletes one digit.
                                if (backspaceAlreadyTyped) {
                                    backspaceAlreadyTyped = false
                                } else if (index > 0) {
                                    val newList = otpState.value.toMutableList()
                                    newList[index - 1] = ""
                                    otpState.value = newList
                                    focusRequesters[index - 1].requestFocus()
                                }
                            }
                            // Returns false so the text field still gets the key event for its own
                            // editing.
                            false
                        },
                    enabled = inputEnabled,
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedBorderColor = colorText,
                        unfocusedBorderColor = colorText,
                        disabledBorderColor = colorText
                    )
                )
            }
        }
        // Fixed 50dp height keeps the buttons from shifting when the error text appears or
        // disappears.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (errorText.isNotBlank()) {
                // Single line with ellipsis so a long message cannot grow the area.
                Text(
                    text = errorText,
                    color = hintErrorColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 3.dp)
                )
            }
        }

    // Hides the keyboard, then sends the joined boxes, e.g. ["1","2","3","4","5","6"] becomes
    // "123456".
    PrimaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.send_otp_code_v2_login_button),
        onClick = {
            keyboardController?.hide()
            validateCode(otpState.value.joinToString(""))
            },
            enabled = isLoginEnabled
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Enabled only when the countdown has ended.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonResendCodeText,
            enabled = buttonResendCodeEnabled,
            onClick = {
                keyboardController?.hide()
                otpState.value = List(6) { "" }
                resendCode()
            }
        )

        // Fills the remaining height and stacks its content at the bottom, so the question and
        // link sit low on the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Asks about the phone or the mail depending on userField, matching the description
            // above.
            Text(
                text = if (userField.isLineNumber()) {
                    stringResource(R.string.phone_confirmation_question)
                } else stringResource(R.string.mail_confirmation_question),
                color = Color.White,
                fontFamily = roboto,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
            // Tapping "modify now" calls clickOnModifyNow; the bottom padding keeps the link clear
            // of the screen edge.
            Text(
                text = stringResource(R.string.modify_now),
                modifier = Modifier
                    .clickable(
                        onClick = clickOnModifyNow
                    )
                    .padding(top = 6.dp, bottom = 66.dp),
                color = Color.White,
                fontFamily = roboto,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
