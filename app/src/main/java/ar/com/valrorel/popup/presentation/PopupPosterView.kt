/*
 * Draws a small rounded poster card. The given painter fills the back, a black gradient darkens
 * its top, and a live icon plus the channel text sit together along the top edge. ConstraintLayout
 * places the layers, and a packed horizontal chain keeps the icon and text side by side, centred
 * across the card.
 */
package ar.com.valrorel.popup.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import ar.com.valrorel.playback.playerComponent.popup.R

@Composable
fun PopupPosterView(
    painter: Painter,
    channel: String
) {
    // The clip comes before the size modifiers, so the 5.dp rounded corners trim every child of
    // the 73 by 110 dp card, the poster included.
    val modifier = Modifier
        .clip(RoundedCornerShape(5.dp))
        .height(110.dp)
        .width(73.dp)

    ConstraintLayout(modifier = modifier) {

        val (channelNumber, liveIcon, background) = createRefs()

        // The poster has no constraints, so it sits at the top-start corner. It is drawn first, so
        // every later child paints over it.
        Image(
            painter = painter,
            contentDescription = null
        )

        // The gradient fades from opaque black at y=0, through alpha 150 at y=40, to clear at
        // y=80. These values are pixels, not dp, so the fade covers less of the 100.dp box on
        // denser screens.
        Box(
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth()
                .constrainAs(background) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color(0, 0, 0),
                        0.5f to Color(0, 0, 0, 150),
                        1.0f to Color(0, 0, 0, 0),
                        startY = 0f,
                        endY = 80f
                    )
                )
        )

        Image(
            painter = painterResource(R.drawable.icon_live),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .constrainAs(liveIcon) {
                    // Linking both top and bottom to the text centres the 16.dp icon vertically on
                    // the text line.
                    top.linkTo(channelNumber.top)
                    start.linkTo(parent.start)
                    // The 2.dp margin and the 4.dp end padding together set the gap before the
                    // channel text.
                    end.linkTo(channelNumber.start, margin = 2.dp)
                    bottom.linkTo(channelNumber.bottom)
                }
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 0.dp
                )
        )

        Text(
            text = channel,
            modifier = Modifier
                .constrainAs(channelNumber) {
                    top.linkTo(parent.top)
                    start.linkTo(liveIcon.end)
                    end.linkTo(parent.end)
                },
            color = Color.White,
            fontSize = 13.sp
        )

        // The icon and text link to each other. Packing them keeps the pair adjacent and centres
        // it between the parent's start and end.
        createHorizontalChain(liveIcon, channelNumber, chainStyle = ChainStyle.Packed)
    }
}
