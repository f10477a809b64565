package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton

/**
 * The modal as the login's screens call it: an action button and an optional second one below the
 * content, and the close icon (shouldShowButtonClose) that calls actionCloseModal.
 */
@Composable
fun ModalWithButtons(
    @DrawableRes icon: Int? = null,
    title: String = "",
    textBtnAction: String,
    actionBtn: () -> Unit = {},
    secondTextBtnAction: String = "",
    secondActionBtn: () -> Unit = {},
    actionCloseModal: () -> Unit = {},
    shouldShowButtonClose: Boolean = false,
    content: @Composable () -> Unit
) {
    ModalView(
        imgRes = icon,
        title = title,
        closeBtnVisible = shouldShowButtonClose,
        closeDialog = actionCloseModal,
        onDismiss = actionCloseModal,
        onBack = actionCloseModal
    ) {
        content()
        PrimaryButton(modifier = Modifier.fillMaxWidth().padding(top = 24.dp), text = textBtnAction, onClick = actionBtn)
        if (secondTextBtnAction.isNotEmpty()) {
            SecondaryButton(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), text = secondTextBtnAction, onClick = secondActionBtn)
        }
    }
}

/**
 * The modal of the login's error answers: image, title and description, the text the caller
 * composes, the action button (buttonAction2Text) and an optional close button (buttonCloseText);
 * the close icon shows when showCloseIcon.
 */
@Composable
fun ModalWithButtons(
    @DrawableRes imageId: Int? = null,
    titleText: String = "",
    descriptionText: String = "",
    showCloseIcon: Boolean = false,
    onCloseIconClick: () -> Unit = {},
    buttonAction2Text: String,
    onClickAction2: () -> Unit = {},
    buttonCloseText: String = "",
    buttonCloseAction: () -> Unit = {},
    textComposable: @Composable () -> Unit = {}
) {
    ModalView(
        imgRes = imageId,
        title = titleText,
        description = descriptionText,
        closeBtnVisible = showCloseIcon,
        closeDialog = onCloseIconClick,
        onDismiss = onCloseIconClick,
        onBack = onCloseIconClick
    ) {
        textComposable()
        PrimaryButton(modifier = Modifier.fillMaxWidth().padding(top = 24.dp), text = buttonAction2Text, onClick = onClickAction2)
        if (buttonCloseText.isNotEmpty()) {
            SecondaryButton(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), text = buttonCloseText, onClick = buttonCloseAction)
        }
    }
}

/**
 * The modal as the code login's screen calls it: image, title and description, the primary
 * button and an optional secondary one, then [bottomContent]; canDismiss shows the close icon,
 * which (like a back press) calls onDismiss.
 */
@Composable
fun ModalWithButtons(
    @DrawableRes image: Int? = null,
    title: String = "",
    description: String = "",
    buttonPrimaryText: String,
    onClickButtonPrimary: () -> Unit = {},
    buttonSecondaryText: String = "",
    onClickButtonSecondary: () -> Unit = {},
    canDismiss: Boolean = false,
    onDismiss: () -> Unit = {},
    bottomContent: @Composable () -> Unit = {}
) {
    ModalView(
        imgRes = image,
        title = title,
        description = description,
        closeBtnVisible = canDismiss,
        closeDialog = onDismiss,
        onDismiss = onDismiss,
        onBack = onDismiss
    ) {
        PrimaryButton(modifier = Modifier.fillMaxWidth().padding(top = 24.dp), text = buttonPrimaryText, onClick = onClickButtonPrimary)
        if (buttonSecondaryText.isNotEmpty()) {
            SecondaryButton(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), text = buttonSecondaryText, onClick = onClickButtonSecondary)
        }
        bottomContent()
    }
}
