/*
 * Builds a dialog body from an InterstitialView: an image loaded from its URL, a bold centered
 * title and subtitle, and up to two action buttons whose presence and spacing follow the two
 * visibility flags. Each button and the close button only forward taps to the matching callback,
 * so all decisions about what a tap does stay with the caller. The content Column and the Box
 * holding the close button are emitted as siblings, so where the close button sits relative to the
 * content depends on the layout the caller places them in.
 */
package ar.com.midarix.attv.android.myminerva.interstitial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.CloseButton
import ar.com.midarix.attv.android.myminerva.compose.NegativeButton
import ar.com.midarix.attv.android.myminerva.compose.PositiveButton
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor

import coil.compose.AsyncImage

/**
 * Sample data for the IDE preview, with both flags on so that both buttons and the spacing between
 * them appear.
 */
@Preview
@Composable
fun InterstitialDialogUIPreview() {
    val interstitial = InterstitialView(
        id = "1",
        title = "Este es el titulo del interstitial",
        subtitle = "Esta es la bajada del insterstitial",
        buttonTitle = "Activar",
        imageURL = "https://static.media-host.example/images/-/-/0/0/67214550074230.png",
        dontShowAgainVisible = true,
        redirectButtonVisible = true
    )
    // The trailing empty lambda fills onCloseClicked, the last parameter.
    InterstitialDialogUI(
        interstitial = interstitial,
        onNavigateClicked = {},
        onDontShowAgainClicked = {}) {
    }
}

@Composable
fun InterstitialDialogUI(
    modifier: Modifier = Modifier,
    interstitial: InterstitialView,
    onNavigateClicked: () -> Unit,
    onDontShowAgainClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    Column(
        modifier
            .background(backgroundColor)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Height is derived from width at IMAGE_RATIO. At 309dp wide the image is 166dp tall. If
        // loading fails, the bundled fallback drawable is drawn instead.
        AsyncImage(
            model = interstitial.imageURL,
            contentDescription = "",
            modifier = Modifier.aspectRatio(IMAGE_RATIO),
            error = painterResource(id = R.drawable.intersticial_fallback),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Shared by title and subtitle. It centers them in the Column and keeps 17dp of space on
        // each side.
        val contentModifier =
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 17.dp)
        InterstitialText(
            modifier = contentModifier,
            text = interstitial.title,
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        InterstitialText(
            modifier = contentModifier,
            text = interstitial.subtitle,
            fontSize = 14.sp
        )
        // The 40dp gap is added only when at least one button will follow, so hiding both buttons
        // leaves no empty gap.
        if (interstitial.redirectButtonVisible || interstitial.dontShowAgainVisible) {
            Spacer(modifier = Modifier.height(40.dp))
        }
        if (interstitial.redirectButtonVisible) {
            PositiveButton(
                modifier = buttonsModifier,
                title = interstitial.buttonTitle,
                onClicked = onNavigateClicked
            )
        }

        // The 16dp gap between the buttons is added only when both are shown.
        if (interstitial.redirectButtonVisible && interstitial.dontShowAgainVisible) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        if (interstitial.dontShowAgainVisible) {
            NegativeButton(
                modifier = buttonsModifier,
                title = stringResource(id = R.string.dont_show_again),
                onClicked = onDontShowAgainClicked
            )
        }
        // The 42dp bottom margin is always added, whatever the flags.
        Spacer(modifier = Modifier.height(42.dp))
    }
    // TopEnd alignment on the button overrides the box's TopStart default. Because the box is full
    // width, this pins the button to the right edge.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        CloseButton(
            modifier = Modifier
                .align(Alignment.TopEnd),
            onClicked = onCloseClicked
        )
    }
}

/**
 * Centered alignment only shows across lines when the modifier gives the text more width than its
 * content needs.
 */
@Composable
fun InterstitialText(modifier: Modifier = Modifier, text: String, fontSize: TextUnit) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/**
 * Declared at top level so both buttons share one instance. Its 17dp inset matches the text
 * padding so the edges line up.
 */
private val buttonsModifier = Modifier
    .fillMaxWidth()
    .padding(horizontal = 17.dp)

private const val IMAGE_WIDTH = 309F
private const val IMAGE_HEIGHT = 166F

/**
 * 309 / 166 ≈ 1.86, the width-to-height ratio applied to the image.
 */
private const val IMAGE_RATIO: Float = IMAGE_WIDTH / IMAGE_HEIGHT
