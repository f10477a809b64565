/*
 * Shows a full-screen error whose title, extra hint and button action depend on how many errors
 * have happened so far. Both branches format errorNetwork.error into the same error-code label and
 * pass a back handler that does nothing; only the second branch adds a hint line.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.errorState.ErrorState
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview
import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Previews the retry branch, since a count of 1 is below the threshold of 4.
 */
@CustomDevicePreview
@Composable
fun FirstRetryScreensForErrorsPreview() {
    RetryScreensForErrors(
        errorCount = 1,
        errorNetwork = ErrorNetwork()
    )
}

/**
 * A count of 4 previews the re-login branch.
 */
@CustomDevicePreview
@Composable
fun FourthRetryScreensForErrorsPreview() {
    RetryScreensForErrors(
        errorCount = 4,
        errorNetwork = ErrorNetwork()
    )
}

@Composable
internal fun RetryScreensForErrors(
    errorCount: Int,
    errorNetwork: ErrorNetwork,
    onRetryClicked: () -> Unit = {},
    onLoginClicked: () -> Unit = {}
) {
    // The threshold is strict: errorCount 3 still shows a retry button wired to onRetryClicked,
    // while 4 or more routes the button to onLoginClicked.
    if (errorCount < 4) {
        val labelErrorCode = stringResource(
            id = R.string.label_error_code,
            formatArgs = arrayOf(errorNetwork.error)
        )
        ErrorState(
            drawableImage = R.drawable.icn_flow_disconnect,
            titleRes = R.string.txt_an_error_has_ocurred,
            labelErrorCode = labelErrorCode,
            buttonText = R.string.modal_text_btn_retry,
            onButtonClick = onRetryClicked,
            onBackClick = {}
        )
    } else {
        val labelErrorCode = stringResource(
            id = R.string.label_error_code,
            formatArgs = arrayOf(errorNetwork.error)
        )
        ErrorState(
            drawableImage = R.drawable.icn_flow_disconnect,
            titleRes = R.string.txt_error_continues,
            labelError0r = R.string.txt_login_again,
            labelErrorCode = labelErrorCode,
            buttonText = R.string.re_login_txt,
            onButtonClick = onLoginClicked,
            onBackClick = {}
        )
    }
}
