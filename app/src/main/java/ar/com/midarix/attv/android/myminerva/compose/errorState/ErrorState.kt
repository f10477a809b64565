/*
 * Offers three overloads of a full-screen error. The first and third draw the same centred column
 * over the background colour: image, title, optional description, optional grey code line, then a
 * full-width primary button. After that button the first may add a close button and then its
 * content, while the third can turn the description into an underlined link and then adds
 * bottomContent. The second overload only renames its parameters and forwards them to the first,
 * so its screens never show the second button.
 */
package ar.com.midarix.attv.android.myminerva.compose.errorState

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.PrimaryButton
import ar.com.midarix.attv.android.myminerva.compose.SecondaryButton
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor
import ar.com.midarix.attv.android.myminerva.compose.grayMediumColor

/**
 * A full-screen error: its image, title, description and error code, the action button and, when
 * isSecundaryBtnVisible, a second button (close) that calls onClickAction2; [content] below.
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes titleText: Int,
    @StringRes descText: Int? = null,
    @StringRes buttonText: Int,
    textError: String = "",
    onClickAction: () -> Unit = {},
    onClickAction2: () -> Unit = {},
    isSecundaryBtnVisible: Boolean = false,
    content: @Composable () -> Unit = {}
) {
    // The caller's modifier comes first in the chain, and fillMaxSize is then added to it, so the
    // screen fills whatever space the caller gives it.
    Box(modifier = modifier.fillMaxSize().background(backgroundColor).clickable(enabled = false) {}) {
        // Arrangement.Center centres the whole group vertically, so a skipped description or code
        // line moves the other items together and leaves no gap.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative: a null content description leaves the title to carry the
            // meaning for accessibility.
            Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(96.dp))
            Text(
                text = stringResource(id = titleText), color = Color.White, fontSize = 20.sp,
                textAlign = TextAlign.Center, modifier = Modifier.padding(top = 24.dp)
            )
            // A null descText skips the line entirely; a screen with only a title goes image,
            // title, then the button 32dp below the title.
            descText?.let {
                Text(
                    text = stringResource(id = it), color = Color.White, fontSize = 16.sp,
                    textAlign = TextAlign.Center, modifier = Modifier.padding(top = 16.dp)
                )
            }
            // textError is empty by default, which hides the code line; callers pass a code only
            // when they have one.
            if (textError.isNotEmpty()) {
                Text(
                    text = textError, color = grayMediumColor, fontSize = 12.sp,
                    textAlign = TextAlign.Center, modifier = Modifier.padding(top = 16.dp)
                )
            }
            // The primary button is always shown; its label comes from buttonText and its tap goes
            // straight to onClickAction, which does nothing by default.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                text = stringResource(id = buttonText),
                onClick = onClickAction
            )
            // The second button's label is always the close string; callers decide only whether it
            // shows and what onClickAction2 does.
            if (isSecundaryBtnVisible) {
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    text = stringResource(id = R.string.text_btn_close),
                    onClick = onClickAction2
                )
            }
            // content is placed last inside the centred column, so it shares the same vertical
            // centring and horizontal alignment as the items above.
            content()
        }
    }
}

/**
 * The error screen of the retries: its image, title, an optional line (labelError0r), the error
 * code's label and the button.
 */
@Composable
fun ErrorState(
    @DrawableRes drawableImage: Int,
    @StringRes titleRes: Int,
    @StringRes labelError0r: Int? = null,
    labelErrorCode: String = "",
    @StringRes buttonText: Int,
    onButtonClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) = ErrorState(
    icon = drawableImage,
    titleText = titleRes,
    descText = labelError0r,
    buttonText = buttonText,
    textError = labelErrorCode,
    onClickAction = onButtonClick
)

/**
 * The error screen as the code login calls it: image, title, description, the error code's label
 * (labelCode) and the button; with hierarchy the description is a link that calls onClickLink.
 * [bottomContent] goes below.
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    @DrawableRes image: Int,
    hierarchy: Boolean = false,
    @StringRes title: Int,
    @StringRes description: Int? = null,
    @StringRes titleButton: Int,
    labelCode: String = "",
    onClick: () -> Unit = {},
    onClickLink: () -> Unit = {},
    bottomContent: @Composable () -> Unit = {}
) {
    Box(modifier = modifier.fillMaxSize().background(backgroundColor).clickable(enabled = false) {}) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = image), contentDescription = null, modifier = Modifier.size(96.dp))
            Text(
                text = stringResource(id = title), color = Color.White, fontSize = 20.sp,
                textAlign = TextAlign.Center, modifier = Modifier.padding(top = 24.dp)
            )
            // With hierarchy false the description is plain text with no underline and its
            // clickable disabled, so onClickLink is not called; with hierarchy true the same line
            // is underlined and a tap on it calls onClickLink.
            description?.let {
                Text(
                    text = stringResource(id = it), color = Color.White, fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    textDecoration = if (hierarchy) TextDecoration.Underline else null,
                    modifier = Modifier.padding(top = 16.dp).clickable(enabled = hierarchy, onClick = onClickLink)
                )
            }
            // Only a non-empty labelCode is shown, in the smaller grey style used for codes.
            if (labelCode.isNotEmpty()) {
                Text(
                    text = labelCode, color = grayMediumColor, fontSize = 12.sp,
                    textAlign = TextAlign.Center, modifier = Modifier.padding(top = 16.dp)
                )
            }
            // Unlike the first overload this one has no secondary button; anything beyond the
            // primary action comes through bottomContent below it.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                text = stringResource(id = titleButton),
                onClick = onClick
            )
            bottomContent()
        }
    }
}
