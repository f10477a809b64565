/*
 * Drives the password step of a login flow in Jetpack Compose. LoginScreen connects a
 * LoginV2ViewModel to the stateless LoginView form. It holds the password state and passes it
 * down, and it receives the user's actions back as callbacks. It also collects the view model's
 * one-off events and turns each into navigation, a credential save or a callback. The current
 * uiState picks at most one screen or modal, which is drawn after the form so it covers it. On its
 * first composition the screen calls viewModel.init(args), and it retries the login once when a
 * web view returns with a back-key flag.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.CollectWithLifecycle
import ar.com.midarix.attv.android.myminerva.compose.FlowTopBar
import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.ProgressFlow
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.getBackgroundColor
import ar.com.midarix.attv.android.myminerva.compose.getFlowColor
import ar.com.midarix.attv.android.myminerva.compose.getGrayMediumColor
import ar.com.midarix.attv.android.myminerva.compose.getGrayMediumDarkColor
import ar.com.midarix.attv.android.myminerva.compose.getGrayMediumTransparentColor
import ar.com.midarix.attv.android.myminerva.compose.getWhite12Color
import ar.com.midarix.attv.android.myminerva.compose.getWhite60Color
import ar.com.midarix.attv.android.myminerva.compose.getWhite87Color
import ar.com.midarix.attv.android.myminerva.compose.errorState.ErrorState
import ar.com.midarix.attv.android.myminerva.compose.modal.ModalWithButtons
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview
import ar.com.midarix.attv.android.myminerva.login.AutofillProvider
import ar.com.midarix.attv.android.myminerva.login.isAnEmail
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.login.isValidPassForEmail
import ar.com.midarix.attv.android.myminerva.login.isValidPassForLineNumber
import ar.com.midarix.attv.android.myminerva.login.rememberAutofillProvider
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.LoginV2FragmentArgs
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.LoginV2FragmentDirections
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.LoginV2ViewModel
import ar.com.midarix.attv.android.myminerva.ssoWebView.WebViewGestionFragmentArgs
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.widgets.ErrorCodes

/**
 * The caller supplies navigation through gotoProfile, goToSplash and onBack. The first two do
 * nothing by default, and onBack pops the back stack. onBack is shared by the toolbar back arrow
 * and by the NavigateToPreLoginWithFilledUser event, so changing it changes both.
 */
@Composable
fun LoginScreen(
    viewModel: LoginV2ViewModel,
    args: LoginV2FragmentArgs,
    navController: NavController,
    gotoProfile: () -> Unit = {},
    goToSplash: () -> Unit = {},
    onBack: () -> Unit = { navController.popBackStack() }
) {

    // The context is read during composition because the click lambdas passed to openAdminUrl run
    // outside composition, where LocalContext cannot be read.
    val currentContext = LocalContext.current
    // Each new value from the view model's state flow recomposes this function, and the when block
    // at the end picks the overlay.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the typed password across configuration changes. args.password is
    // only the initial value and is not read again on later recompositions. The
    // invalid-credentials modal is the only place here that clears it.
    var password = rememberSaveable() {
        mutableStateOf(
            args.password
        )
    }

    // Remembered here so the same provider instance is passed to saveCredential when a login
    // succeeds.
    val autofillProvider: AutofillProvider = rememberAutofillProvider()

    // The back-stack entry can be null, and then both savedStateHandle and backKeyFlow are null.
    // In that case the effect below does nothing.
    val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
    // getStateFlow uses false when the key is absent. The same key string is reset to false in the
    // effect below.
    val backKeyFlow = savedStateHandle?.getStateFlow("webViewBackKey", false)
    // Keyed on Unit, so init runs once when this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // A LaunchedEffect runs after the first composition has been applied, so the form is
        // composed once before init starts.
        viewModel.init(args)
    }

    // The effect is keyed on the flow object and reads its value only once when it starts; later
    // changes to the same flow are not collected. A true flag triggers one retry and is then set
    // back to false, so the retry does not run again for that entry.
    LaunchedEffect(backKeyFlow) {
        // The null-safe comparison treats a missing flow or a null value as no retry.
        if (backKeyFlow?.value == true) {
            viewModel.retryLogin()
            // Writing through the SavedStateHandle also updates the StateFlow that getStateFlow
            // returned for the same key.
            savedStateHandle?.set("webViewBackKey", false)
        }
    }

    // Events are collected with lifecycle awareness, so one-off navigation is not handled while
    // the screen is stopped.
    viewModel.uiEvent.CollectWithLifecycle {
        // Each event is handled once, as it is emitted. None of the branches read uiState.
        when (it) {
            LoginEvent.NavigateToProfiles -> {
                gotoProfile()
            }

            is LoginEvent.OnLoginSuccess -> {
                // If the password that logged in differs from the one passed in args, the
                // credential goes to the autofill provider. If it is the same, the screen goes
                // straight to profiles.
                if (args.password != it.password) {
                    // This branch does not call gotoProfile itself. For example, if args carried
                    // an empty password and the user typed one, the typed credential is passed to
                    // saveCredential together with the user.
                    viewModel.saveCredential(autofillProvider, it.user, it.password)
                } else {
                    gotoProfile()
                }
            }

            is LoginEvent.NavigateToSendCodeV2 -> {
                // The Safe Args direction carries the user string to the send-code screen.
                navController.navigate(
                    LoginV2FragmentDirections.goToSendCodeV2(it.user)
                )
                // State is reset right after navigating, so the state that triggered this event is
                // not still set when the screen is shown again.
                viewModel.resetState()
            }

            // With the default onBack this pops back to the previous entry, which is expected to
            // still hold the user.
            LoginEvent.NavigateToPreLoginWithFilledUser -> {
                onBack()
            }

            // No argument bundle is passed, so the pre-login screen opens without a user.
            LoginEvent.NavigateToPreLoginWithEmptyUser -> {
                // Navigates to the pre-login screen and pops everything up to and including the
                // graph start destination. This leaves the pre-login screen as the only entry in
                // the back stack.
                navController.navigate(
                    R.id.PreLoginV2Fragment,
                    null,
                    NavOptions.Builder().setPopUpTo(navController.graph.startDestinationId, true).build()
                )
            }

            // With the default parameter this does nothing, so callers that need the splash screen
            // must pass goToSplash.
            LoginEvent.NavigateToSplash -> {
                goToSplash()
            }
            is LoginEvent.NavigateToManageDeviceWebView -> {
                // The web view is opened with a fixed origin key, which identifies this login
                // screen as the caller.
                navController.navigate(
                    R.id.go_to_web_view_sso_pg,
                    WebViewGestionFragmentArgs("DEVICES_FROM_LOGIN_V2_CREDENTIAL").toBundle()
                )
            }
        }
    }

    // The form always gets args.userField, so the user cannot be edited here. The password comes
    // from the saveable state above. The tracking lambdas reduce the user string to a single
    // line-number flag before calling the view model.
    LoginView(
        userField = args.userField,
        urlForgotPassword = viewModel.forgotPasswordUrl,
        passwordField = password.value,
        onChangePasswordField = { password.value = it },
        onBackToolbarClick = {
            onBack()
        },
        onClickLogin = { user, pass ->
            viewModel.loginWithCredentials(user, pass)
        },
        onClickSendCode = { user->
            viewModel.trackLoginBtnSendCode(user.isLineNumber())
            viewModel.sendCode(user)
               },
        trackLoginScreenView = {
            viewModel.trackLoginScreenView(it.isLineNumber())
        },
        trackBtnForgotPassword = {
            viewModel.trackLoginBtnForgotPassword(it.isLineNumber())
        }
    )

    // Each state is composed after LoginView, so its screen or modal is layered over the form. The
    // Idle state leaves only the form.
    when (uiState) {
        is LoginUIState.Loading -> {
            // LoginView stays in composition underneath every overlay. Its remembered state, such
            // as the password-visibility toggle, is kept while the overlay shows.
            ProgressFlow()
        }

        is LoginUIState.ShowLoginError -> {
            // uiState is a delegated property, so the compiler cannot smart-cast it inside the
            // branch. Each branch casts explicitly and keeps the result in a local.
            val uiStateItem = uiState as LoginUIState.ShowLoginError
            // In this state errorNetwork is nullable, and a missing error shows an empty error
            // text. The single button only resets the state back to the form.
            ErrorState(
                modifier = Modifier,
                icon = R.drawable.icn_flow_disconnect,
                titleText = R.string.txt_an_error_has_ocurred,
                textError = uiStateItem.errorNetwork?.error ?: "",
                buttonText = R.string.understood,
                onClickAction = { viewModel.resetState() }
            )
        }

        is LoginUIState.ShowErrorInvalidCredentials -> {
            // nroAttempts is passed to the modal as the count of failed credential attempts.
            val uiStateItem = uiState as LoginUIState.ShowErrorInvalidCredentials

            // The modal is always given args.userField, not anything typed. Confirming and closing
            // both empty the password before the reset. The reset-password action returns to
            // pre-login with true, and the send-code action starts the code flow for the same
            // user.
            ModalOfLoginScreenInvalidCredentials(
                invalidCredentialAttemps = uiStateItem.nroAttempts,
                user = args.userField,
                forgotPasswordUrl = viewModel.forgotPasswordUrl,
                forgotUserUrl = viewModel.forgotUserUrl,
                errorMessagge = uiStateItem.errorCode,
                onConfirm = {
                    password.value = ""
                    viewModel.resetState()
                },
                closeModal = {
                    password.value = ""
                    viewModel.resetState()
                },
                onClickResetPassword = {
                    viewModel.navigateToPreLogin(true)
                },
                onClickSendCode = {
                    viewModel.sendCode(args.userField)
                }
            )
        }

        is LoginUIState.ShowSelectFlowId -> {
            // Holds the flow ids offered after the login call.
            val uiStateItem = uiState as LoginUIState.ShowSelectFlowId

            // The selected id is sent back to viewModel.login along with the state's loginParams
            // and viewModel.key.
            SelectedFlowIdScreen(
                listFlowIds = uiStateItem.listFlowIds,
                onItemSelected = { flowIdSelected ->
                    viewModel.login((uiState as LoginUIState.ShowSelectFlowId).loginParams, viewModel.key, flowIdSelected)
                }
            )
        }

        is LoginUIState.ShowRecaptchaError, is LoginUIState.ShowLoginIdpError -> {
            // The when expression yields the error code for the shared ErrorState below. It lets
            // one screen serve both the recaptcha and the IdP error states.
            val errorCode = when (uiState) {
                is LoginUIState.ShowLoginIdpError -> {
                    // The prefix is stripped only for the tracking call. The error screen still
                    // shows the full errorCode.
                    val idpError = uiState as LoginUIState.ShowLoginIdpError
                    // The effect is keyed on the state value, so tracking runs again only when a
                    // different IdP error value arrives, not on each recomposition.
                    LaunchedEffect(idpError) {
                        viewModel.trackLoginIdpErrorScreenView(ErrorCodes.removeCodePrefix(idpError.errorCode))
                    }
                    // The unstripped code becomes the text of the error screen.
                    idpError.errorCode
                }
                else -> (uiState as LoginUIState.ShowRecaptchaError).errorCode
            }
            // The trailing empty lambda fills ErrorState's last parameter with no extra content.
            ErrorState(
                icon = R.drawable.img_rocket_error,
                titleText = R.string.idp_error_message_ar,
                buttonText = R.string.text_btn_send_code,
                textError = errorCode,
                onClickAction = { viewModel.sendCode(args.userField) },
                onClickAction2 = { viewModel.resetState() },
                isSecundaryBtnVisible = true,
            ) {}
        }

        is LoginUIState.ShowErrorIncorrectData -> {
            // Unlike ShowLoginError, errorNetwork is read here without a null check.
            val uiStateItem = uiState as LoginUIState.ShowErrorIncorrectData

            // The close icon resets to the form. The retry button leaves this screen and goes back
            // to pre-login with true.
            ModalWithButtons(
                imageId = R.drawable.ic_error_circle,
                titleText = stringResource(id = R.string.modal_invalid_credential_title_initial),
                showCloseIcon = true,
                onCloseIconClick = { viewModel.resetState() },
                buttonAction2Text = stringResource(id = R.string.modal_text_btn_retry),
                onClickAction2 = { viewModel.navigateToPreLogin(true) },
                textComposable = {
                    TextErrorCode(
                        uiStateItem.errorNetwork.error
                    )
                }
            )
        }

        is LoginUIState.ShowSecurityError -> {
            // This state offers no way back to the form.
            val uiStateItem = uiState as LoginUIState.ShowSecurityError

            // The only button logs out with the error that caused the state.
            ErrorState(
                icon = R.drawable.img_rocket_error,
                titleText = R.string.txt_for_security_error,
                buttonText = R.string.re_login_txt,
                textError = stringResource(R.string.label_error_code, uiStateItem.errorNetwork.error),
                onClickAction = { viewModel.logout(errorNetwork = uiStateItem.errorNetwork) }
            ) {}
        }

        is LoginUIState.ShowDeviceLimitReachedAR -> {
            // Device limit for the AR variant. Managing devices stays inside the app.
            val uiStateItem = uiState as LoginUIState.ShowDeviceLimitReachedAR
            // The manage button asks the view model to navigate, which arrives as
            // NavigateToManageDeviceWebView and is handled in the event block above. Close resets
            // to the form.
            ModalWithButtons(
                titleText = stringResource(id = R.string.title_device_limit_error_ar),
                descriptionText = stringResource(id = R.string.description_device_limit_error_ar),
                buttonAction2Text = stringResource(id = R.string.text_btn_manage_devices),
                onClickAction2 = { viewModel.navigateToManageDeviceWebView() },
                buttonCloseText = stringResource(id = R.string.text_btn_close),
                buttonCloseAction = { viewModel.resetState() },
                textComposable = {
                    TextErrorCode(
                        uiStateItem.errorNetwork.error
                    )
                }
            )
        }

        is LoginUIState.ShowDeviceLimitReachedOtherCountries -> {
            // For other countries, device management opens an external URL instead of the in-app
            // web view.
            val uiStateItem = uiState as LoginUIState.ShowDeviceLimitReachedOtherCountries
            // The manage button calls openAdminUrl with the context captured at the top. The back
            // button resets to the form.
            ModalWithButtons(
                titleText = stringResource(id = R.string.title_device_limit_error_other_countries),
                descriptionText = stringResource(id = R.string.description_device_limit_error_other_countries),
                buttonAction2Text = stringResource(id = R.string.text_btn_manage_devices),
                onClickAction2 = { openAdminUrl(currentContext, viewModel) },
                buttonCloseText = stringResource(id = R.string.text_btn_back),
                buttonCloseAction = { viewModel.resetState() },
                textComposable = {
                    TextErrorCode(
                        uiStateItem.errorNetwork.error
                    )
                }
            )
        }

        is LoginUIState.ShowAccountTemporarilyDisabled -> {
            // Both buttons of this state lead back to the form.
            val uiStateItem = uiState as LoginUIState.ShowAccountTemporarilyDisabled

            // The primary and secondary actions both call resetState, so either button dismisses
            // the screen.
            ErrorState(
                icon = R.drawable.icn_flow_disconnect,
                titleText = R.string.title_account_temporarily_disabled,
                descText = R.string.description_account_temporarily_disabled,
                buttonText = R.string.understood,
                textError = stringResource(R.string.label_error_code, uiStateItem.errorNetwork.error),
                onClickAction = { viewModel.resetState() },
                onClickAction2 = { viewModel.resetState() },
                isSecundaryBtnVisible = true
            ) {}
        }

        is LoginUIState.ShowErrorNotAccess -> {
            // Has a single close action and no logout.
            val uiStateItem = uiState as LoginUIState.ShowErrorNotAccess

            // The only button resets to the form. The error code is shown through TextErrorCode.
            ModalWithButtons(
                titleText = stringResource(id = R.string.title_not_access_modal),
                descriptionText = stringResource(id = R.string.description_not_access_modal),
                buttonAction2Text = stringResource(id = R.string.text_btn_close),
                onClickAction2 = { viewModel.resetState() },
                textComposable = {
                    TextErrorCode(
                        uiStateItem.errorNetwork.error
                    )
                }
            )
        }

        is LoginUIState.ShowErrorAccountDisabled -> {
            // Same shape as the no-access modal, with account-disabled texts.
            val uiStateItem = uiState as LoginUIState.ShowErrorAccountDisabled

            // Closing resets the state, and the error code appears below the description.
            ModalWithButtons(
                titleText = stringResource(id = R.string.title_account_disabled_modal),
                descriptionText = stringResource(id = R.string.description_account_disabled_modal),
                buttonAction2Text = stringResource(id = R.string.text_btn_close),
                onClickAction2 = { viewModel.resetState() },
                textComposable = {
                    TextErrorCode(
                        uiStateItem.errorNetwork.error
                    )
                }
            )
        }

        is LoginUIState.ShowErrorPendingMigration -> {
            // Unlike the modals, this screen's close button logs out instead of returning to the
            // form.
            val uiStateItem = uiState as LoginUIState.ShowErrorPendingMigration

            // logout receives the errorNetwork of this state.
            ErrorState(
                icon = R.drawable.flow_ilustracion_solicitud_baja,
                titleText = R.string.title_pending_migration_error,
                descText = R.string.description_pending_migration_error,
                buttonText = R.string.text_btn_close,
                textError = stringResource(R.string.label_error_code, uiStateItem.errorNetwork.error),
                onClickAction = { viewModel.logout(errorNetwork = uiStateItem.errorNetwork) }
            ) {}
        }

        is LoginUIState.ShowMigrationError -> {
            // The re-login button logs out with the migration error.
            val uiStateItem = uiState as LoginUIState.ShowMigrationError
            // There is no secondary button, so logout is the only way out.
            ErrorState(
                icon = R.drawable.icn_flow_disconnect,
                titleText = R.string.title_migration_error_m11,
                descText = R.string.description_migration_error_m11,
                buttonText = R.string.re_login_txt,
                textError = stringResource(R.string.label_error_code, uiStateItem.errorNetwork.error),
                onClickAction = { viewModel.logout(errorNetwork = uiStateItem.errorNetwork) }
            ) {}
        }

        is LoginUIState.ShowMigrationLoopError -> {
            // Both visible buttons log out with the same error.
            val uiStateItem = uiState as LoginUIState.ShowMigrationLoopError
            // isSecundaryBtnVisible is true, so both buttons show, and both call logout.
            ErrorState(
                icon = R.drawable.icn_flow_disconnect,
                titleText = R.string.title_migration_loop_error,
                descText = R.string.description_migration_loop_error,
                buttonText = R.string.text_btn_close,
                textError = stringResource(R.string.label_error_code, uiStateItem.errorNetwork.error),
                onClickAction = { viewModel.logout(errorNetwork = uiStateItem.errorNetwork) },
                isSecundaryBtnVisible = true,
                onClickAction2 = { viewModel.logout(errorNetwork = uiStateItem.errorNetwork) }
            ) {}
        }

        is LoginUIState.ShowRetryTraditionalLogin -> {
            // The retry action calls the same retryLogin that the web-view back-key flag triggers
            // above.
            val stateItem = uiState as LoginUIState.ShowRetryTraditionalLogin
            // Closing resets the attempt counter before logging out, so the next login does not
            // start with the old count.
            RetryScreensForErrors(
                errorCount = stateItem.nroAttempts,
                errorNetwork = stateItem.errorNetwork,
                onRetryClicked = { viewModel.retryLogin() },
                onLoginClicked = {
                    viewModel.resetAttemptCount()
                    viewModel.logout(errorNetwork = stateItem.errorNetwork)
                }
            )
        }

        is LoginUIState.Idle -> {
            // Do nothing
        }
    }
}

/**
 * The config is read at click time, not during composition. The adminUrl is turned into the final
 * address by getFlowUrlWithFat before parsing.
 */
private fun openAdminUrl(currentContext: Context, model: LoginV2ViewModel) {
    // flowUrl may be null, and so may its adminUrl. Whatever getFlowUrlWithFat returns for that
    // case is parsed and opened as is.
    val flowUrl = ConfigManager.getConfig().flowUrl
    // ACTION_VIEW hands the URI to whichever installed app handles it, so the page opens outside
    // this screen.
    currentContext.startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(model.getFlowUrlWithFat(flowUrl?.adminUrl))
        )
    )
}

/**
 * A preview that keeps the password in a plain remembered state so typing works in interactive
 * preview.
 */
@CustomDevicePreview
@Composable
fun LoginScreenPreview() {
    // remember, not rememberSaveable, because a preview has no saved state to restore.
    var passwordField by remember { mutableStateOf("") }
    LoginView(
        userField = "nombre@mail.com",
        passwordField = passwordField,
        onChangePasswordField = {
            passwordField = it
        }
    )
}

/**
 * A preview of the loading overlay together with the form.
 */
@CustomDevicePreview
@Composable
fun LoginScreenWithProgressPreview() {
    // Preview only. Both composables are emitted side by side with no state driving them.
    ProgressFlow()
    // Every callback keeps its no-op default, and the password stays at its empty default.
    LoginView(
        userField = "nombre@mail.com"
    )
}

/**
 * A preview of the invalid-credentials modal with two attempts and an email user.
 */
@CustomDevicePreview
@Composable
fun LoginScreenWithModalInvalidCredentialsPreview() {
    // The modal's other parameters and callbacks take their defaults.
    ModalOfLoginScreenInvalidCredentials(
        invalidCredentialAttemps = 2,
        user = "nombre@mail.com"
    )
    // The form is emitted after the modal with default values.
    LoginView(
        userField = "nombre@mail.com"
    )
}

/**
 * A stateless form apart from local UI state such as focus and password visibility. The caller
 * owns the password and receives every action through callbacks. All callbacks default to no-ops
 * so previews can call it with only userField.
 */
@Composable
fun LoginView(
    userField: String,
    urlForgotPassword: String = "",
    passwordField: String = "",
    onChangePasswordField: (String) -> Unit = { },
    onBackToolbarClick: () -> Unit = { },
    onClickLogin: (String, String) -> Unit = { _, _ -> },
    onClickSendCode: (String) -> Unit = { _ -> },
    trackLoginScreenView: (String) -> Unit = { },
    trackBtnForgotPassword: (String)  -> Unit = { }
) {
    // Used only to start the browser intent for the forgot-password link.
    val currentContext = LocalContext.current

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Plain remember, so the password goes back to hidden after a configuration change even though
    // its text survives.
    var passwordVisible by remember { mutableStateOf(false) }
    // The same interaction source is passed to the TextField, so isFocused tracks that field's
    // focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The form is valid only when the password passes the rule matching the user type. A user
    // field that is neither an email nor a line number is never valid, so the login button stays
    // disabled.
    val isUserFieldValid =
        (userField.isAnEmail() && passwordField
            .isValidPassForEmail()) ||
                (userField.isLineNumber() && passwordField
                    .isValidPassForLineNumber())

    // Helper text shows only while the field is focused, non-blank and still invalid. In every
    // other case an empty string is shown, so the supporting-text slot is always filled.
    val helperText = when {
        !isUserFieldValid && userField.isAnEmail() && passwordField.isNotBlank() && isFocused -> {
            stringResource(id = R.string.login_v2_helper_password_for_mail)
        }

        // The line-number helper follows the same rule with isLineNumber and
        // isValidPassForLineNumber.
        !isUserFieldValid && userField.isLineNumber() && passwordField.isNotBlank() && isFocused -> {
            stringResource(id = R.string.login_v2_helper_password_for_line_number)
        }

        else -> ""
    }

    // Anything that is not an email gets the phone keyboard, including a user field that matches
    // neither format.
    val keyboardType = when {
        // isAnEmail is checked first, so a user matching both checks gets the email keyboard.
        userField.isAnEmail() -> KeyboardType.Email
        else -> KeyboardType.Phone
    }

    // Tracked once per entry into composition with the user field it was opened with.
    LaunchedEffect(key1 = Unit) {
        trackLoginScreenView(userField)
    }

    // The system-bar padding is applied once, on the Scaffold modifier. contentWindowInsets is
    // zero so the Scaffold does not add the same insets again to its content padding.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .pointerInput(Unit) {
                // A tap outside the field clears focus. isFocused then turns false, which also
                // clears the helper text.
                detectTapGestures {
                    // Any tap on the screen clears focus. Taps consumed by the field or buttons
                    // are handled there first.
                    focusManager.clearFocus()
                }
            },
        topBar = {
            FlowTopBar(onBackClick = { onBackToolbarClick() })
        },
        containerColor = getBackgroundColor(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is laid out top-down with 16dp side padding inside the Scaffold's content
            // padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The prompt above the field, chosen only by whether userField is an email.
                Text(
                    text = when (userField.isAnEmail()) {
                        // Prompt text is chosen the same way as the keyboard: the email wording
                        // only for emails, the numeric wording for everything else.
                        true -> stringResource(id = R.string.login_v2_enter_your_pass)
                        else -> stringResource(id = R.string.login_v2_enter_your_numeric_pass)
                    },
                    modifier = Modifier.fillMaxWidth(), color = Color.White,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Start
                )

                // All spaces are stripped from each edit. For example, "12 34 5678901" becomes
                // "12345678901", and for a line number that is cut to "1234567890". For an email
                // user only the 15-character cut applies. If the user is neither format, no branch
                // runs and the field ignores every edit.
                TextField(
                    value = passwordField,
                    onValueChange = { textField ->
                        val newPassword = textField.replace(" ", "")
                        if (userField.isAnEmail()) {
                            // The email branch has no character check, only the length cut.
                            onChangePasswordField(newPassword.take(15))

                        } else if (userField.isLineNumber()) {
                            // Line-number passwords are accepted only when made of digits
                            if (newPassword.all { it.isDigit() }) {
                                // An edit that contains any non-digit is dropped whole, so the
                                // previous value stays.
                                onChangePasswordField(newPassword.take(10))
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    textStyle = TextStyle(
                        fontSize = 18.sp,
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.4f),
                            offset = Offset(1f, 1f),
                            blurRadius = 2f
                        )
                    ),
                    label = {
                        Text(text = "Contraseña")
                    },
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            // The icon shows the open eye while the password is visible and the
                            // crossed eye while it is hidden.
                            Icon(
                                imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
                    supportingText = {
                        Text(text = helperText)
                    },
                    visualTransformation = if (passwordVisible) {
                        // The plain text is shown when passwordVisible is true.
                        VisualTransformation.None
                    } else {
                        // Masking is applied only to display. The value passed up through
                        // onChangePasswordField is the real text.
                        PasswordVisualTransformation()
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                    singleLine = true,
                    interactionSource = interactionSource,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = getWhite87Color(),
                        unfocusedTextColor = getWhite87Color(),
                        focusedContainerColor = getWhite12Color(),
                        unfocusedContainerColor = getWhite12Color(),
                        cursorColor = getFlowColor(),
                        focusedBorderColor = getFlowColor(),
                        unfocusedBorderColor = getGrayMediumDarkColor(),
                        focusedLabelColor = getFlowColor(),
                        unfocusedLabelColor = getWhite60Color(),
                    )
                )

                // The button is enabled only while isUserFieldValid holds. The keyboard is hidden
                // before the current user and password are handed to onClickLogin.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                    text = stringResource(id = R.string.login_v2_button_login),
                    enabled = isUserFieldValid,
                    onClick = {
                        keyboardController?.hide()
                        onClickLogin(userField, passwordField)
                    }
                )

                // A clickable text that acts as the forgot-password link.
                Text(
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .clickable {
                            // urlForgotPassword defaults to empty, so in previews the tap is
                            // tracked but nothing opens.
                            trackBtnForgotPassword(userField)
                            // The tap is tracked even when no URL is configured. In that case no
                            // activity is started.
                            if (urlForgotPassword.isNotBlank()) {
                            currentContext.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(urlForgotPassword)
                                )
                            )
                        }
                        },
                    text = stringResource(id = R.string.login_v2_forgot_your_pass),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )

                // Separates the password login from the passwordless option below it.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 52.dp),
                    thickness = 1.dp,
                    color = getGrayMediumTransparentColor()
                )

                // Introduces the send-code option shown below.
                Text(
                    modifier = Modifier
                        .padding(top = 16.dp),
                    text = stringResource(id = R.string.login_v2_your_prefer_to_enter_without_pass),
                    color = Color.White,
                    fontSize = 16.sp
                )

                // Starts the passwordless path. It uses the same userField as the login button and
                // ignores the password.
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    text = when (userField.isAnEmail()) {
                        // The label is chosen by the same email check as the keyboard and prompt,
                        // so a user in neither format gets the line-number label.
                        true -> stringResource(id = R.string.login_v2_send_code_mail)
                        else -> stringResource(id = R.string.login_v2_send_code_line_number)
                    },
                    onClick = {
                        keyboardController?.hide()
                        onClickSendCode(userField)
                    }
                )

            }
        }
    }

}

/**
 * Shared footer for the modals above, which shows the backend error code through the same format
 * string as the error screens.
 */
@Composable
fun TextErrorCode(errorCode: String) {
    // The error code is the single argument of label_error_code, the same format string the
    // ErrorState screens above use for their textError.
    Text(
        modifier = Modifier.padding(top = 24.dp),
        text = stringResource(R.string.label_error_code, errorCode),
        color = getGrayMediumColor(),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
