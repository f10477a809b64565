/*
 * Wraps the shared PrimaryButton and SecondaryButton, and an icon button, under names that match a
 * dialog's roles, so a dialog picks an action's look by what it does. Each wrapper passes its
 * modifier and click handler through unchanged and hands title over as the button's text.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ar.com.midarix.attv.android.myminerva.R

/** A dialog's main action, titled [title]. */
@Composable
fun PositiveButton(modifier: Modifier = Modifier, title: String, onClicked: () -> Unit) {
    PrimaryButton(modifier = modifier, text = title, onClick = onClicked)
}

/** A dialog's secondary action, titled [title]. */
@Composable
fun NegativeButton(modifier: Modifier = Modifier, title: String, onClicked: () -> Unit) {
    SecondaryButton(modifier = modifier, text = title, onClick = onClicked)
}

/** Closes a dialog. */
@Composable
fun CloseButton(modifier: Modifier = Modifier, onClicked: () -> Unit) {
    // The tint paints the drawable in white, and the content description gives screen readers the
    // close string in place of the image.
    IconButton(modifier = modifier, onClick = onClicked) {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_interstitial),
            contentDescription = stringResource(id = R.string.close),
            tint = Color.White
        )
    }
}
