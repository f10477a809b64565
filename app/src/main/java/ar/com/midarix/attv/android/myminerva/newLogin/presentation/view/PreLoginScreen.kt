/*
 * Builds the pre-login screen, where the user types a username before going on to the login step.
 * For country "AR" that username may be an email or a line number; elsewhere it must be an email.
 * PreLoginScreen is the stateful entry point. It collects one-shot events from
 * PreLoginV2ViewModel, starts autofill-based auto sign-in once, owns the help-modal flag, and
 * passes view-model values and tracking lambdas into the stateless PreLoginView. PreLoginView
 * keeps the typed text, validates it per country to enable Continue and pick a helper message, and
 * opens external links for a forgotten user and for registration.
 * ConditionsTextWithLinksFromResource renders the reCAPTCHA notice with tappable link spans and
 * calls back on any other tap so the caller can collapse it.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.CollectWithLifecycle
import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor
import ar.com.midarix.attv.android.myminerva.compose.flowColor
import ar.com.midarix.attv.android.myminerva.compose.grayMediumColor
import ar.com.midarix.attv.android.myminerva.compose.grayMediumDarkColor
import ar.com.midarix.attv.android.myminerva.compose.grayMediumTransparentColor
import ar.com.midarix.attv.android.myminerva.compose.modal.ModalView
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview
import ar.com.midarix.attv.android.myminerva.compose.white12Color
import ar.com.midarix.attv.android.myminerva.compose.white60Color
import ar.com.midarix.attv.android.myminerva.compose.white87Color
import ar.com.midarix.attv.android.myminerva.login.isAnEmail
import ar.com.midarix.attv.android.myminerva.login.isLineNumber
import ar.com.midarix.attv.android.myminerva.login.rememberAutofillProvider
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment.PreLoginV2FragmentDirections
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.PreLoginV2ViewModel
import java.util.Locale

@CustomDevicePreview
@Composable
fun PreLoginViewPreview() {
    // Only the country is set, so every URL and deviceId stay empty: the device-id label is hidden
    // and tapping the forgot-user link only fires the no-op tracker.
    PreLoginView(country = "AR")
}

@CustomDevicePreview
@Composable
fun ModalInfoUserPassViewPreview() {
    // Emits the modal and then the screen in the same preview; onDismiss keeps its default no-op
    // here.
    ModalInfoUserPassView()
    PreLoginView(country = "AR")
}

@Composable
fun PreLoginScreen(viewModel: PreLoginV2ViewModel, navController: NavController) {
    // Plain remember rather than rememberSaveable, so the help modal starts closed again whenever
    // this composable re-enters composition.
    var showModalHowDoEnterFlow by remember { mutableStateOf(false) }

    // Each OnAutoSignIn event navigates straight to the login fragment with both the username and
    // the password it carries, bypassing the Continue button entirely.
    viewModel.uiEvent.CollectWithLifecycle { event ->
        when (event) {
            is PreLoginEvent.OnAutoSignIn -> {
                val action =
                    PreLoginV2FragmentDirections.actionPreLoginV2FragmentToLoginV2Fragment(
                        userField = event.username,
                        password = event.password
                    )
                navController.navigate(action)
            }
        }
    }
    
    // The provider is captured on the first composition and handed to the view model once.
    val autofillProvider = rememberAutofillProvider()
    // Keyed on Unit, so auto sign-in is attempted once per entry into composition, not on every
    // recomposition; a successful attempt comes back through the uiEvent collector above.
    LaunchedEffect(Unit) {
        viewModel.autoSignIn(autofillProvider)
    }

    // The modal exists only while the flag is true; its dismiss callback resets the flag, which
    // removes it on the next recomposition.
    if (showModalHowDoEnterFlow) {
        ModalInfoUserPassView(onDismiss = {
            showModalHowDoEnterFlow = false
        })
    }

    // Continue first tracks whether the entry is a line number, then navigates with the typed user
    // and an empty password. The login screen therefore gets only a username here, unlike the auto
    // sign-in path, which supplies both values.
    PreLoginView(
        country = viewModel.country,
        urlForgotUser = viewModel.forgotUserUrl,
        urlActivationUser = viewModel.activationUrl,
        deviceId = viewModel.deviceId,
        openDialog = {
            showModalHowDoEnterFlow = true
        },
        onClickContinue = { user ->
            viewModel.trackPreLoginBtnContinue(isLineNumber(user))
            val action =
                PreLoginV2FragmentDirections.actionPreLoginV2FragmentToLoginV2Fragment(
                    user,
                    ""
                )
            navController.navigate(action)
        },
        trackPreLoginScreenView = {
            viewModel.trackPreLoginScreenView()
        },
        trackBtnForgotUser = {
            viewModel.trackPreLoginBtnForgotUser()
        },
        trackBtnRegister = {
            viewModel.trackPreLoginBtnRegister()
        },
        trackBtnMoreInfo = {
            viewModel.trackPreLoginBtnMoreInfo()
        }
    )
}

@Composable
fun ModalInfoUserPassView(onDismiss: () -> Unit = {}) {
    // The modal can be dismissed, and dismissal is reported only through the onDismiss passed in
    // by the caller.
    ModalView(
        title = stringResource(R.string.modal_how_do_enter_flow),
        isDismissible = true,
        onDismiss = onDismiss
    ) { ModalHowDoEnterFlowContent() }
}

/**
 * Every parameter has a default, so previews can render the view without a view model. All side
 * effects leave through the lambdas or through intents started on the local context.
 */
@Composable
fun PreLoginView(
    country: String = "",
    urlForgotUser: String = "",
    urlActivationUser: String = "",
    deviceId: String = "",
    openDialog: () -> Unit = {},
    onClickContinue: (String) -> Unit = {},
    trackPreLoginScreenView: () -> Unit = {},
    trackBtnForgotUser: () -> Unit = {},
    trackBtnRegister: () -> Unit = {},
    trackBtnMoreInfo: () -> Unit = {},
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Saveable, so the typed username survives activity recreation, while the two flags below
    // reset to false.
    var username by rememberSaveable { mutableStateOf("") }
    // Set only when the forgot-user link actually launches an activity; the lifecycle observer
    // below consumes it on the next resume.
    var shouldClearTextField by remember { mutableStateOf(false) }
    // Chooses between the short "more info" link and the full reCAPTCHA notice at the bottom of
    // the screen.
    var showInfoRecaptchaText by remember { mutableStateOf(false) }

    // The country is compared exactly, so "ar" or any other value falls to the email-only rule.
    // This result both enables Continue and drives the helper text below.
    val isValidInput = when (country) {
        "AR" -> isAnEmail(username) || isLineNumber(username)
        else -> isAnEmail(username)
    }

    val supportingErrorText = when (country) {
        "AR" -> {
            // Branch order matters. The first branch catches any invalid entry that contains a
            // non-digit, so the second is reached only by all-digit strings that isLineNumber
            // rejects. For example, "juan@" gets the mail helper, while a digit-only value of the
            // wrong shape gets the line-number helper.
            when {
                !isValidInput && username.isNotBlank() && username.any { !it.isDigit() } -> {
                    stringResource(R.string.pre_login_helper_for_mail)
                }

                // An empty or blank field never shows an error, even though Continue stays
                // disabled.
                !isValidInput && username.isNotBlank() -> {
                    stringResource(R.string.pre_login_helper_for_line_number)
                }

                else -> {
                    ""
                }
            }
        }

        else -> {
            // Outside "AR" every invalid, non-blank entry gets the mail helper, digits or not.
            if (!isValidInput && username.isNotBlank()) {
                stringResource(R.string.pre_login_helper_for_mail)
            } else {
                ""
            }
        }
    }

    // Read here so the observer below attaches to the lifecycle of whatever hosts this composable.
    val lifecycleOwner = LocalLifecycleOwner.current

    LaunchedEffect(Unit) {
        // Keyed on Unit, so the screen view is reported once per entry into composition rather
        // than on each recomposition.
        trackPreLoginScreenView()
    }

    // Clears the field when coming back after opening the forgot-user link
    DisposableEffect(Unit) {
        // Only ON_RESUME is handled. The flag keeps other resumes, such as returning from the
        // registration link or switching apps, from wiping the field.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (shouldClearTextField) {
                    username = ""
                    shouldClearTextField = false
                }
            }
        }

        // When the observer is added, the lifecycle replays events up to its current state, so an
        // already-resumed owner delivers ON_RESUME at once. The flag is false at that point, so
        // nothing is cleared.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer when this composable leaves composition stops it from writing
            // into state that no longer exists.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // pointerInput is placed before the inset padding, so taps anywhere on the screen, including
    // under the system bars, clear focus and dismiss the text field's focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        focusManager.clearFocus()
                    }
                )
            }
            .padding(WindowInsets.systemBars.asPaddingValues()),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first inside the Box, so the Scaffold, whose container is transparent, paints over
        // this image and leaves it visible as a backdrop at the top.
        Image(
            painter = painterResource(id = R.drawable.prelogin_new_background),
            contentDescription = "PreLoginBackground",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Scaffold(modifier = Modifier.fillMaxSize(),
            topBar = {
                PreLoginTopBar()
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            content = { contentPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(top = 15.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(id = R.string.pre_login_title),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                            lineHeight = 30.sp,
                            style = TextStyle(
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.4f),
                                    offset = Offset(4f, 4f),
                                    blurRadius = 4f
                                )
                            )
                        )
                        Text(
                            modifier = Modifier
                                .padding(top = 58.dp)
                                .fillMaxWidth(),
                            text = stringResource(id = R.string.pre_login_enter_your_user),
                            fontSize = 20.sp,
                            color = Color.White,
                            textAlign = TextAlign.Start,
                        )
                        TextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            value = username,
                            onValueChange = {
                                username = it
                                    .replace(" ", "")
                                    .take(64)
                            },
                            textStyle = TextStyle(
                                fontSize = 18.sp,
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.4f),
                                    offset = Offset(1f, 1f),
                                    blurRadius = 2f
                                )
                            ),
                            singleLine = true,
                            label = { PreLoginFieldLabel(country = country) },
                            trailingIcon = { PreLoginFieldTrailing(openDialog = openDialog) },
                            supportingText = { PreLoginFieldSupporting(supportingErrorText = supportingErrorText) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = white87Color,
                                unfocusedTextColor = white87Color,
                                focusedContainerColor = white12Color,
                                unfocusedContainerColor = white12Color,
                                cursorColor = flowColor,
                                focusedBorderColor = flowColor,
                                unfocusedBorderColor = grayMediumDarkColor,
                                focusedLabelColor = flowColor,
                                unfocusedLabelColor = white60Color,
                            ),
                        )
                        // Enabled only while isValidInput holds. The keyboard is hidden before the
                        // current username is handed to onClickContinue.
                        PrimaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp),
                            text = stringResource(id = R.string.pre_login_button_continue),
                            enabled = isValidInput,
                            onClick = {
                                keyboardController?.hide()
                                onClickContinue(username)
                            }
                        )
                        Text(
                            modifier = Modifier
                                .padding(top = 28.dp)
                                .clickable {
                                    // The tap is tracked even when no URL is configured. The clear
                                    // flag is raised only when a browsing intent is really
                                    // started, so the field is emptied only after returning from
                                    // that link.
                                    trackBtnForgotUser()
                                    if (urlForgotUser.isNotBlank()) {
                                        shouldClearTextField = true
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlForgotUser))
                                        context.startActivity(intent)
                                    }
                                },
                            text = stringResource(id = R.string.pre_login_forgot_your_user),
                            fontSize = 16.sp,
                            color = Color.White,
                            textDecoration = TextDecoration.Underline,
                            fontWeight = FontWeight.Bold,
                        )
                        // Separates the login section above from the first-time registration row
                        // below.
                        HorizontalDivider(
                            modifier = Modifier.padding(top = 52.dp),
                            thickness = 1.dp,
                            color = grayMediumTransparentColor
                        )
                        Row(
                            modifier = Modifier.padding(top = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Weighted so the prompt takes the remaining width and wraps, leaving
                            // the register button its natural size.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(id = R.string.pre_login_firs_time_in_flow),
                                fontSize = 16.sp,
                                color = Color.White,
                                textAlign = TextAlign.Start
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // Tracks the tap, then opens the activation URL with an ACTION_VIEW
                            // intent on the local context.
                            SecondaryButton(
                                modifier = Modifier.wrapContentWidth(),
                                text = stringResource(id = R.string.pre_login_button_register),
                                onClick = {
                                    trackBtnRegister()
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlActivationUser))
                                    context.startActivity(intent)
                                }
                            )
                        }
                        // The weighted spacer pushes everything after it, the reCAPTCHA notice and
                        // the footer row, to the bottom of the Column.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = stringResource(id = R.string.recaptcha_terms_title),
                            fontSize = 14.sp,
                            color = grayMediumColor,
                            textAlign = TextAlign.Center
                        )
                        // Tapping "more info" swaps it for the full notice. Tapping the notice
                        // anywhere outside its link spans runs the callback that swaps back, so
                        // the two states alternate.
                        if (showInfoRecaptchaText) {
                            ConditionsTextWithLinksFromResource(Modifier.align(Alignment.CenterHorizontally)) {
                                showInfoRecaptchaText = false
                            }
                        } else {
                            Text(
                                modifier = Modifier
                                    .padding(top = 14.dp)
                                    .clickable {
                                        showInfoRecaptchaText = true
                                        trackBtnMoreInfo()
                                    },
                                text = stringResource(R.string.recaptcha_terms_more_info),
                                fontSize = 14.sp,
                                color = grayMediumColor,
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Bold

                            )
                        }
                        Row(
                            modifier = Modifier.padding(0.dp, 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The device-id label and its trailing spacer appear together and only
                            // for a non-blank id, so the version text is not pushed right when
                            // there is no id.
                            if (deviceId.isNotBlank()) {
                                Text(
                                    text = stringResource(R.string.id_device_text, deviceId),
                                    fontSize = 14.sp,
                                    color = Color(0xFF8C8C8C),
                                    textAlign = TextAlign.Center,
                                )
                                Spacer(modifier = Modifier.width(20.dp))
                            }
                            // The version label is formatted from a literal passed into the string
                            // resource.
                            Text(
                                text = stringResource(R.string.version_app_text, "3.145.1"),
                                fontSize = 14.sp,
                                color = Color(0xFF8C8C8C),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Renders a resource string with its link phrases highlighted and tagged. onClick is the fallback
 * for any tap that does not land on a tagged span.
 */
@Composable
fun ConditionsTextWithLinksFromResource(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val context = LocalContext.current

    val text = stringResource(R.string.recaptcha_terms_text)
    val termsText = stringResource(R.string.recaptcha_privacy_text_button)
    val privacyText = stringResource(R.string.recaptcha_conditions_text_button)

    // Each button phrase is found with indexOf, which matches only its first occurrence in the
    // full text. A phrase that is missing (index -1) gets neither colour nor tag, so taps on it
    // fall through to onClick. For example, in "See Privacy and Terms" a phrase "Privacy" is found
    // at index 4 and is styled and tagged over 4 until 11.
    val annotatedString = buildAnnotatedString {
        append(text)

        val termsIndex = text.indexOf(termsText)
        if (termsIndex >= 0) {
            addStyle(
                style = SpanStyle(color = flowColor),
                start = termsIndex,
                end = termsIndex + termsText.length
            )
            // Only the tag is read by the click handler below; the lower-cased annotation value is
            // never inspected.
            addStringAnnotation(
                tag = "PRIVACY",
                annotation = "PRIVACY".lowercase(Locale.ROOT),
                start = termsIndex,
                end = termsIndex + termsText.length
            )
        }

        val privacyIndex = text.indexOf(privacyText)
        if (privacyIndex >= 0) {
            addStyle(
                style = SpanStyle(color = flowColor),
                start = privacyIndex,
                end = privacyIndex + privacyText.length
            )
            // Tagged over the span of the second looked-up phrase, with the same start and end as
            // its colour style, so the tappable area matches the highlighted text.
            addStringAnnotation(
                tag = "TERMS",
                annotation = "TERMS".lowercase(Locale.ROOT),
                start = privacyIndex,
                end = privacyIndex + privacyText.length
            )
        }
    }

    // ClickableText reports the character offset that was tapped. getStringAnnotations(offset,
    // offset) returns the annotations covering that character, and the tag of the first one picks
    // the action. Untagged characters produce null and reach the else branch.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium.copy(
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp
        ),
    ) { offset ->
        when (annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.tag) {
            "PRIVACY" -> {
                // A PRIVACY-tagged tap opens the reCAPTCHA provider's privacy policy page in
                // whichever app handles ACTION_VIEW.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policies.google.com/privacy")
                )
                // Started from the composition's local context, the same way the screen's other
                // external links are opened.
                context.startActivity(intent)
            }

            "TERMS" -> {
                // A TERMS-tagged tap opens the provider's terms page through the same kind of view
                // intent.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policies.google.com/terms")
                )
                // Neither link tap calls onClick, so the notice stays expanded after a link is
                // followed.
                context.startActivity(intent)
            }

            else -> onClick()
        }
    }
}
