/*
 * Compose screens of the code login. OtpSendCodeScreen collects the view model's UI state, calls
 * init once with the navigation arguments, and for the state it holds draws code entry, a spinner
 * or a transition message. Code entry (ScreenEditSendCode around InputOtpCode) keeps six
 * one-character slots and one focus requester per slot in composition state. It moves focus
 * forward on each digit and back on backspace, and an SMS code autofill on the first box fills all
 * the slots. Once every slot is filled, it passes the joined code to validateCode. The resend
 * button's text and enablement, and the account that picks each text, come from the view model's
 * state.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.CustomPrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.CustomSecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.FlowTopBar
import ar.com.midarix.attv.android.myminerva.compose.MultiColorSpinnerScreen
import ar.com.midarix.attv.android.myminerva.compose.ShowSpinner
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor
import ar.com.midarix.attv.android.myminerva.compose.infoColor
import ar.com.midarix.attv.android.myminerva.compose.roboto
import ar.com.midarix.attv.android.myminerva.login.Account

/**
 * Only the ShowEditCode state uses onBack and clickOnModifyNow; args is read both by init and for
 * the transition message.
 */
@Composable
fun OtpSendCodeScreen(
    onBack: () -> Unit,
    clickOnModifyNow: () -> Unit,
    navController: NavController,
    args: OtpSendCodeV2FragmentArgs,
    viewModel: OtpSendCodeV2ViewModel
) {
    // The default state is shown until the view model's flow first emits.
    val uiState by viewModel.uiState.collectAsState(initial = OtpSendCodeV2UIState())
    // Keyed on Unit, so init runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(args)
    }

    when (uiState.state) {
        OtpSendCodeV2State.ShowEditCode -> {
            // The view model is reached only through these lambdas, so the code-entry composables
            // never hold it.
            ScreenEditSendCode(
                onBack = onBack,
                uiState = uiState,
                resendCode = {
                    viewModel.resendCode()
                },
                validateCode = { code -> viewModel.validateCode(code) },
                clickOnModifyNow = clickOnModifyNow
            )
        }

        OtpSendCodeV2State.ShowSpinner -> {
            ShowSpinner()
        }

        OtpSendCodeV2State.ShowTransition -> {
            // The channel word passed into the transition message depends on the account type.
            val channel =
                when (args.codeReceiverState.account) {
                    is Account.Mail -> {
                        "mail"
                    }

                    is Account.Phone -> {
                        "sms"
                    }
                }
            // The literal word "mail" or "sms", not a localized text, fills the message's format
            // argument.
            MultiColorSpinnerScreen(stringResource(R.string.otp_message_transition, channel))
        }
    }
}

/**
 * onBack defaults to doing nothing, so a caller that leaves it out gets a top bar whose back
 * action has no effect.
 */
@Composable
fun ScreenEditSendCode(
    onBack: () -> Unit = {},
    uiState: OtpSendCodeV2UIState,
    resendCode: () -> Unit,
    validateCode: (String) -> Unit,
    clickOnModifyNow: () -> Unit
) {
    // The system-bar insets keep the scaffold out from under the status and navigation bars; the
    // scaffold's own padding values then keep the box below the top bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues()),
        topBar = {
            FlowTopBar(false) {
                onBack()
            }
        }) { paddingValues ->
        Box(
            modifier = Modifier
                .background(color = backgroundColor)
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // All typed digits live in InputOtpCode's remembered state, so when the state switches
            // to the spinner and back, this subtree leaves composition and the six boxes come back
            // empty.
            InputOtpCode(uiState, clickOnModifyNow, resendCode, validateCode)
        }
    }
}

@Composable
fun WarningOnPersonalLines() {
    // The clip uses the same shape as the border, so the icon box's background follows the rounded
    // corners.
    val corner = RoundedCornerShape(6.dp)
    // Row height follows the taller child: a message wrapping onto several lines grows the row,
    // while the icon square stays at its top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = infoColor, shape = corner)
            .clip(corner),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(infoColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
        }
        // align(CenterVertically) overrides the row's top alignment for this text only, centering
        // it beside the 36dp icon square.
        Text(
            text = stringResource(R.string.only_for_personal_users),
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
    }
}

/**
 * The code is built here and leaves only through validateCode; resendCode and clickOnModifyNow are
 * handed straight to their buttons.
 */
@Composable
fun InputOtpCode(
    uiState: OtpSendCodeV2UIState,
    clickOnModifyNow: () -> Unit,
    resendCode: () -> Unit,
    validateCode: (String) -> Unit
) {
    // Six boxes. The focus requesters and the code slots are indexed together, so both lists must
    // keep the same size.
    val focusRequesters = remember { List(6) { FocusRequester() } }
    // The list is replaced as a whole on each change, never mutated in place, because the state
    // only notices a new value assigned to it.
    val codeState = remember { mutableStateOf(List(6) { "" }) }
    // Null where no software keyboard controller is available; submitting then just skips hiding
    // the keyboard.
    val controller = LocalSoftwareKeyboardController.current
    // Read from uiState on each recomposition; its type, Mail or Phone, picks the warning, the
    // description and the confirmation question.
    val account = uiState.codeReceiverState.account
    Column(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The personal-lines warning appears only for phone accounts.
        if (account is Account.Phone) {
            WarningOnPersonalLines()
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The description names the account the code went to through the resource's format
        // argument.
        val sendCode =
            when (account) {
                is Account.Mail -> stringResource(
                    R.string.send_otp_code_description_mail,
                    account.accountId
                )

                is Account.Phone -> stringResource(
                    R.string.send_otp_code_description_phone,
                    account.accountId
                )
            }
        Text(
            text = sendCode,
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
            textAlign = TextAlign.Left
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Remembered across recompositions and cleared on each key-up. It stops the key-up
        // handler from also clearing the previous box when this keystroke already emptied a box.
        var lastActionWasDelete by remember { mutableStateOf(false) }
        // Null where no autofill is available; the focus handler below then never requests it.
        val autofill = LocalAutofill.current
        val autofillNode = remember {
            // onFill keeps only digits, at most six, writes one per slot and empties the rest: a
            // fill of "12-34 5" gives "12345" and leaves the sixth slot empty.
            AutofillNode(
                autofillTypes = listOf(AutofillType.SmsOtpCode),
                onFill = { value ->
                    val digits = value.filter { it.isDigit() }
                    val padded = digits.take(codeState.value.size)
                    codeState.value =
                        codeState.value.mapIndexed { index, _ ->
                            padded.getOrNull(index)?.toString().orEmpty()
                        }
                }
            )
        }
        val autofillTree = LocalAutofillTree.current
        // This runs on every recomposition with the same remembered node.
        autofillTree += autofillNode
        // Attached only to the first box: its window bounds become the node's bounding box, and
        // focus on that box drives the requests, yet onFill writes all six slots.
        val autofillModifier =
            Modifier
                .onGloballyPositioned { coordinates ->
                    autofillNode.setBoundingBox(coordinates.boundsInWindow())
                }
                .onFocusChanged { focusState ->
                    if (autofill != null) {
                        if (focusState.isFocused) {
                            // Autofill is requested while the box has focus and cancelled when
                            // focus leaves.
                            autofill.requestAutofillForNode(autofillNode)
                        } else {
                            autofill.cancelAutofillForNode(autofillNode)
                        }
                    }
                }

        // Each box takes weight 1f, so the six split the row's width equally after the 8dp gaps.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The index ties each box to its slot in codeState and to its requester in
            // focusRequesters.
            codeState.value.forEachIndexed { index, digit ->
                OutlinedTextField(
                    value = digit,
                    onValueChange = { newValue ->
                        if (newValue == "") {
                            // Trace with a 7 in the third box: backspace empties it and sets the
                            // flag, and the key-up skips stepping back and then resets the flag.
                            // On a later backspace that reports no emptied value, the key-up
                            // clears the second box and moves focus there.
                            lastActionWasDelete = true
                        }
                        val digitValue = newValue.filter { it.isDigit() }.take(1)
                        if (digitValue != digit) {
                            // Reached only when the filtered digit differs from the slot. Typing
                            // "a" into an empty box filters to "" and changes nothing, and pasting
                            // "123456" keeps only "1". Typing 5 after an existing 3 gives "35", so
                            // the box keeps its 3.
                            val newList = codeState.value.toMutableList()
                            newList[index] = digitValue
                            codeState.value = newList
                            // Focus moves ahead only when a digit was entered, and never past the
                            // last box.
                            if (digitValue.isNotEmpty() && index < codeState.value.lastIndex) {
                                // From the sixth box (index 5) focus stays where it is, on the
                                // last box of a complete code.
                                focusRequesters[index + 1].requestFocus()
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequesters[index])
                        .height(70.dp)
                        .then(if (index == 0) autofillModifier else Modifier)
                        .onKeyEvent { keyEvent ->
                            if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DEL && //backspace
                                keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP
                                && !lastActionWasDelete
                            ) {
                                // Backspace in an empty box clears the previous box and moves
                                // focus there. The first box has no previous box, so nothing
                                // happens.
                                if (index > 0) { // not first
                                    // The previous box gets focus and loses its digit on the same
                                    // key-up, so repeated backspaces walk left one box at a time.
                                    focusRequesters[index - 1].requestFocus()
                                    val newList = codeState.value.toMutableList()
                                    newList[index - 1] = "" // deleting on previous
                                    codeState.value = newList
                                }
                            }
                            if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP) {
                                // The reset runs after the backspace check, so a set flag
                                // suppresses only the next key-up, of any key.
                                lastActionWasDelete = false
                            }
                            // Returning false leaves the event unconsumed, so the field still
                            // handles the key itself.
                            false
                        },
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    ),
                    singleLine = true,
                    colors =
                        OutlinedTextFieldDefaults
                            .colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                            )
                )
            }
        }
        Spacer(modifier = Modifier.height(50.dp))
        // The button is enabled only when every slot holds exactly one character.
        val isEveryDigitFull = codeState.value.all { it.length == 1 }
        val text = stringResource(R.string.send_otp_code_v2_login_button)
        // Slots hold only digits or nothing, whether written by onValueChange or onFill, so six
        // filled slots mean a six-digit code.
        CustomPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            enabled = isEveryDigitFull
        ) {
            // The keyboard is hidden before the six characters are joined into one code and sent.
            controller?.hide()
            // The slots join in order, so "4","0","1","2","9","3" becomes "401293" for
            // validateCode.
            validateCode(codeState.value.joinToString(""))
        }

        Spacer(modifier = Modifier.height(16.dp))

        val enabledResendCode = uiState.buttonResendCodeEnabled
        // While resend is disabled, the label carries the view model's formattedTime as its format
        // argument; once resend is enabled, it shows the plain resend text.
        val textResendCode =
            if (uiState.buttonResendCodeEnabled) {
                stringResource(R.string.sent_otp_code_v2_again)
            } else {
                stringResource(
                    R.string.sent_otp_code_v2_again_in, uiState.formattedTime
                )
            }
        // Its click goes to resendCode, which OtpSendCodeScreen routes to the view model; the
        // enabled flag is the same one that picked the label.
        CustomSecondaryButton(
            enabled = enabledResendCode,
            onClick = resendCode,
            text = textResendCode
        )

        // Filling the remaining size with bottom arrangement pins the confirmation text to the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The question matches the account type the code was sent to, above the "modify now"
            // link.
            val confirmText = when (account) {
                is Account.Phone -> stringResource(R.string.phone_confirmation_question)
                is Account.Mail -> stringResource(R.string.mail_confirmation_question)
            }
            Text(
                text = confirmText,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )

            // clickable comes before padding, so the padded area also responds to taps.
            val modifier = Modifier
                .clickable {
                    // clickOnModifyNow comes unchanged from OtpSendCodeScreen's caller.
                    clickOnModifyNow()
                }
                .padding(top = 6.dp, bottom = 66.dp)
            // The 66dp bottom padding is part of the link's tappable area and keeps the link above
            // the screen's bottom edge.
            Text(
                text = stringResource(R.string.modify_now),
                modifier = modifier,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )

        }
    }
}
