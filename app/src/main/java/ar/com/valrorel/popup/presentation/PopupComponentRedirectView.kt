/*
 * Composables for a popup that sits at the top end of the screen. A title block is paired with a
 * poster loaded from `popupComponent.image` through Coil. If the poster does not load, a black
 * badge with a live icon and the channel number takes its place. A sideways drag over the row
 * calls `cancelPopup`, while taps on the title go to `onTitleClick`.
 */
package ar.com.valrorel.popup.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation
import ar.com.valrorel.playback.playerComponent.popup.R
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import coil.size.Size
import kotlin.math.abs

@Composable
fun PopupComponentRedirectView(
    popupComponent: PopupComponentInformation,
    onTitleClick: () -> Unit = { },
    cancelPopup: () -> Unit = { }
) {
    // The `pointerInput` key is `Unit`, so the gesture detector keeps running across
    // recompositions instead of restarting.
    Row(
        Modifier
            .padding(
                top = 56.dp,
                end = 14.dp,
            )
            .pointerInput(Unit) {
                // A horizontal swipe dismisses the popup
                detectDragGestures(
                    onDrag = { change: PointerInputChange, dragAmount: Offset ->
                        change.consume()
                        val (x, _) = dragAmount
                        if (abs(x) > 10f) {
                            // `dragAmount` is the delta since the previous drag event, not the
                            // running total, so each event is tested on its own and the vertical
                            // part is ignored. For example, a step of (-12, 3) calls
                            // `cancelPopup`, but a step of (8, 40) does not.
                            cancelPopup.invoke()
                        }
                    },
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // With an empty title the whole content is skipped, so no image request is made and the
        // row stays empty.
        if (popupComponent.title.isNotEmpty()) {
            PopupTitleView(popupComponent.title, popupComponent.subtitle, onTitleClick)
            // The context is read here because `ImageRequest.Builder` needs one to build the
            // request.
            val context = LocalContext.current
            // `Size.ORIGINAL` asks Coil for the image at its own pixel size, not the layout's. Any
            // state other than `Success` (`Empty`, `Loading` or `Error`) shows the channel badge,
            // both while the poster loads and if it fails.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(popupComponent.image)
                    .size(Size.ORIGINAL)
                    .build(),
                contentDescription = null,
                content = {
                    when (painter.state) {
                        is AsyncImagePainter.State.Success -> PopupPosterView(
                            painter,
                            popupComponent.channelNumber
                        )

                        else -> PosterReplaceView(popupComponent.channelNumber)
                    }
                }
            )
        }
    }
}

@Composable
fun PosterReplaceView(channelNumber: String) {
    // Only the right-hand corners are rounded. The 34dp top padding moves the badge down relative
    // to the title beside it.
    Row(
        Modifier
            .padding(top = 34.dp)
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 5.dp, bottomEnd = 5.dp, bottomStart = 0.dp))
            .background(Color.Black),
        horizontalArrangement = Arrangement.Start	,
        verticalAlignment = Alignment.Top
    ) {
        // The 12dp icon is centered vertically within the taller text row.
        Image(
            modifier = Modifier
                .padding(start = 6.dp)
                .size(12.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(id = R.drawable.icon_live),
            contentDescription = null,
        )

        Text(
            modifier = Modifier
                .padding(start = 2.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
            color = Color.White, text = channelNumber
        )
    }
}

@Preview
@Composable
fun PreviewTitle() {
    PopupTitleView("Ya comienza en vivo por Flow","Ver en vivo")
}

@Preview
@Composable
fun PreviewComponentRedirect() {
    // The preview leaves both callbacks at their empty defaults, so dragging or tapping does
    // nothing.
    PopupComponentRedirectView(
        PopupComponentInformation(
            image = "https://static.media.example/mobile/common/img/posterEmergente.jpg",
            name = "Maria Becerra",
            title = "Ya comienza en vivo por Flow",
            subtitle = "Ver en vivo",
            channelNumber = "605",
            ageRatingWarning = false,
            closedCaptionWarning = true,
            advertisementWarning = true
        )
    )
}

@Preview
@Composable
fun PreviewChannel() {
    PosterReplaceView("605")
}
