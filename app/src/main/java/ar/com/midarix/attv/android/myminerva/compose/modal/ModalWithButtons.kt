/*
 * Builds a modal by passing its icon, texts and callbacks to ModalView and filling ModalView's
 * content slot with up to two full-width action buttons, followed by the caller's content. A
 * button is shown only when its label is non-empty, so the empty-string defaults hide both
 * buttons. The gap above the second button depends on whether the first one is shown. The preview
 * renders the modal with both buttons and the close button enabled.
 */
package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview

/**
 * Wraps ModalView and builds its footer in a fixed order: optional positive button, optional
 * negative button, then content. Button clicks go to onClickPositiveBtn and onClickNegativeBtn,
 * separate from onCancel, which the close button calls. onConfirm has no place in ModalView.
 */
@Composable
fun ModalWithButtons(
    @DrawableRes icon: Int? = null,
    title: String = "",
    description: String = "",
    showClose: Boolean = false,
    onDismiss: () -> Unit = { },
    onCancel: () -> Unit = { },
    onConfirm: () -> Unit = { },
    textPositiveBtn: String = "",
    onClickPositiveBtn: () -> Unit = {},
    textNegativeBtn: String = "",
    onClickNegativeBtn: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Dismissal and the close button take separate routes: onDismiss goes to ModalView's onDismiss
    // and onCancel goes to closeDialog, so callers can handle each one differently.
    ModalView(
        imgRes = icon,
        title = title,
        description = description,
        closeBtnVisible = showClose,
        closeDialog = onCancel,
        onDismiss = onDismiss,
        content = {
            if (textPositiveBtn.isNotEmpty()) {
                // The 24.dp top padding separates the first button from whatever ModalView draws
                // above its content slot.
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    text = textPositiveBtn,
                    onClick = onClickPositiveBtn
                )
            }
            if (textNegativeBtn.isNotEmpty()) {
                // The top gap shrinks to 16.dp when this button follows the positive button and
                // stays 24.dp when it comes first; for example, with only textNegativeBtn set, the
                // padding is 24.dp, the same as a lone positive button.
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = if (textPositiveBtn.isNotEmpty()) 16.dp else 24.dp),
                    text = textNegativeBtn,
                    onClick = onClickNegativeBtn
                )
            }
            content()
        }
    )
}

@CustomDevicePreview
@Composable
fun ModalWithButtonPreview() {
    // Both labels come from string resources and are non-empty, so the preview shows both buttons
    // 16.dp apart, with an empty content slot.
    ModalWithButtons(
        icon = R.drawable.ic_error_circle,
        title = stringResource(R.string.modal_title_example),
        description = stringResource(R.string.modal_description_example),
        showClose = true,
        textPositiveBtn = stringResource(R.string.modal_text_first_btn_example),
        textNegativeBtn = stringResource(R.string.modal_text_second_btn_example),
        content = { }
    )

    // The Box fills the preview area and is padded by the system bar insets; it comes after the
    // modal call as a sibling, not inside the modal's content.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(WindowInsets.systemBars.asPaddingValues())
    )
}
