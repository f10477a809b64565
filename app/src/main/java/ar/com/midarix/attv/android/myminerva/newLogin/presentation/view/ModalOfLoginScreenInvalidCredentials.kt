/*
 * Renders the error modal shown after failed logins, picking a retry variant or a recovery variant
 * from the attempt count the caller passes in. Both variants use ModalWithButtons with the same
 * error icon and a visible close button. The caller owns the count and every callback. The
 * recovery variant opens the given URLs through an ACTION_VIEW intent started from the
 * composition's context. Two previews draw each variant alongside an empty full-screen box padded
 * by the system bar insets.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.modal.ModalWithButtons
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview
import ar.com.midarix.attv.android.myminerva.login.isAnEmail

@CustomDevicePreview
@Composable
fun FirstModalOfLoginScreenInvalidCredentialsPreview() {
    // A count of 1 is below 3, so this preview shows the retry variant.
    ModalOfLoginScreenInvalidCredentials(invalidCredentialAttemps = 1)
    CustomBoxDisplay()
}

@CustomDevicePreview
@Composable
fun SecondModalOfLoginScreenInvalidCredentialsPreview() {
    // A count of 3 fails the `< 3` test, so this preview shows the recovery variant.
    ModalOfLoginScreenInvalidCredentials(invalidCredentialAttemps = 3)
    CustomBoxDisplay()
}

@Composable
fun ModalOfLoginScreenInvalidCredentials(
    invalidCredentialAttemps: Int,
    user: String = "",
    forgotPasswordUrl: String = "",
    forgotUserUrl: String = "",
    errorMessagge: String = "",
    onConfirm: () -> Unit = {},
    closeModal: () -> Unit = {},
    onClickResetPassword: () -> Unit = {},
    onClickSendCode: () -> Unit = {},
) {
    // The context is read during composition so the click lambdas below can start activities
    // later.
    val context: Context = LocalContext.current
    // From the third failed attempt on, recovery options replace the retry button
    if (invalidCredentialAttemps < 3) {
        // Counts of 0, 1 or 2 land here; the body passes errorMessagge to TextErrorCode.
        ModalWithButtons(
            icon = R.drawable.ic_error_circle,
            title = stringResource(id = R.string.modal_invalid_credential_title_initial),
            textBtnAction = stringResource(id = R.string.modal_text_btn_retry),
            actionBtn = onConfirm,
            actionCloseModal = closeModal,
            shouldShowButtonClose = true,
        ) { TextErrorCode(errorMessagge) }
    } else {
        ModalWithButtons(
            icon = R.drawable.ic_error_circle,
            title = stringResource(id = R.string.modal_invalid_credential_title_final),
            textBtnAction = stringResource(id = R.string.modal_text_btn_forgot_my_password),
            actionBtn = {
                if (forgotPasswordUrl.isNotBlank()) {
                    // With a blank URL, which is also the default, the button does nothing:
                    // neither the callback nor the intent runs. Otherwise the callback runs before
                    // the browser intent is started.
                    onClickResetPassword()
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(forgotPasswordUrl)))
                }
            },
            secondTextBtnAction = stringResource(id = R.string.modal_text_btn_forgot_my_user),
            secondActionBtn = {
                if (forgotUserUrl.isNotBlank()) {
                    // The forgot-user button calls the same onClickResetPassword callback as the
                    // forgot-password button, then opens forgotUserUrl.
                    onClickResetPassword()
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(forgotUserUrl)))
                }
            },
            actionCloseModal = closeModal,
            shouldShowButtonClose = true,
        ) {
            Text(
                text = stringResource(R.string.login_v2_your_prefer_to_enter_without_pass),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                color = Color.White,
                modifier = Modifier.padding(top = 40.dp)
            )
            // The link text depends on whether user passes isAnEmail. Tapping it only calls
            // onClickSendCode and opens nothing itself.
            Text(
                text = if (user.isAnEmail())
                    stringResource(R.string.login_v2_send_code_mail)
                else
                    stringResource(R.string.login_v2_send_code_line_number),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clickable { onClickSendCode() }
            )
        }
    }
}

@Composable
fun CustomBoxDisplay() {
    // The box has no content. It only fills the screen inside the system bar insets.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
    )
}
