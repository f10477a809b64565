/*
 * Draws the label "AHORA" inside a padded box with a rounded outline behind it. Both the outline
 * and the text use brand900 when the highlight flag is true and white otherwise. The outline is
 * painted in drawBehind, so it follows the box's measured size rather than taking part in layout.
 * Only the text is clickable, so taps on the padding or the outline do not reach onClick.
 */
package ar.com.valrorel.playback.player.presentation.ui.view.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.valrorel.playback.player.TestTags
import ar.com.valrorel.playback.player.presentation.ui.theme.brand900
import ar.com.valrorel.playback.player.testTag

/**
 * Preview of the highlighted state, with the outline and text in brand900.
 */
@Preview
@Composable
fun ButtonNowPreviewLiveNow() = ButtonNow(true)

@Preview
@Composable
fun ButtonNowPreviewLive() = ButtonNow(false)

/**
 * Both parameters have defaults, so a bare ButtonNow() draws the highlighted state with a click
 * that does nothing.
 */
@Composable
fun ButtonNow(
    onLiveNowHighlight: Boolean = true,
    onClick: () -> Unit = {},
) = Box(
    modifier = Modifier
        .testTag(TestTags.BtnTrickModeOverlayProgressNowTag)
        .padding(20.dp)
        .drawBehind {
            // drawBehind comes after padding in the chain, so size is the area inside the 20dp
            // padding. The rect starts 25 px left of and 5 px above that area and is 50 px wider
            // and 10 px taller, so it extends into the padding. For example, a 40x16 px label
            // gives a 90x26 px rect at (-25, -5).
            val path = Path()
            // CornerRadius with only x uses the same value for y. A radius of 100 px is larger
            // than half the height of a short label, so the ends curve fully.
            path.addRoundRect(
                RoundRect(
                    rect = Rect(
                        offset = Offset(
                            x = -25f,
                            y = -5f
                        ),
                        size = Size(
                            width = size.width + 50f,
                            height = size.height + 10f
                        )
                    ),
                    cornerRadius = CornerRadius(
                        x = 100f
                    )
                )
            )
            // The stroke width is 3 px, not dp, and the stroke is centred on the path.
            drawPath(
                path = path,
                color = if (onLiveNowHighlight) brand900 else Color.White,
                style = Stroke(
                    width = 3f
                )
            )
        },
    contentAlignment = Alignment.TopStart
) {
    // The text color uses the same condition as the outline, so both switch together.
    Text(
        modifier = Modifier.clickable(
            onClick = onClick,
        ),
        text = "AHORA",
        color = if (onLiveNowHighlight) brand900 else Color.White,
        fontSize = 12.sp
    )
}
