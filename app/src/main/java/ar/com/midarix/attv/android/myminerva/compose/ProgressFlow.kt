/*
 * Shows a full-screen loading overlay that plays a looping Lottie animation from a raw resource,
 * with a circular spinner shown until that animation is ready. The composition loads
 * asynchronously, and an effect keyed on it starts endless playback on a remembered animatable
 * whose progress drives the drawn frame. The overlay takes clicks, pointer input and focus, and
 * optionally back presses, so content beneath it cannot be used while it is shown.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Renders the overlay with all defaults: the spinner resource, translucent black background and
 * back blocking.
 */
@CustomDevicePreview
@Composable
internal fun ShowProgressPreview() {
    ProgressFlow()
}

@Composable
fun ProgressFlow(
    modifier: Modifier = Modifier,
    rawRes: Int = R.raw.spinner,
    backgroundColor: Color = TranslucentBlackColor,
    blockBack: Boolean = true
) {
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))

    val animatable = rememberLottieAnimatable()

    // The key is null until loading finishes, so the effect reruns once the composition arrives;
    // animate then suspends for as long as the effect lives, since iterations never end.
    LaunchedEffect(compositionResult.value) {
        compositionResult.value?.let {
            animatable.animate(
                composition = it,
                iterations = LottieConstants.IterateForever
            )
        }
    }

    // With blockBack true, this enabled handler with an empty body consumes back presses while
    // the overlay is shown. With false, none is registered and back reaches outer handlers.
    if (blockBack) {
        BackHandler(enabled = true) {
            // do nothing
        }
    }

    // Full-screen overlay that swallows clicks and pointer input beneath it
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = { }
            )
            .pointerInput(Unit) {}
            .focusable()
            .zIndex(999f),
        contentAlignment = Alignment.Center
    ) {
        // The animatable only holds a composition after animate has started, so the spinner stays
        // while loading runs or if the resource never loads.
        animatable.composition?.let {
            LottieAnimation(
                composition = it,
                progress = { animatable.progress },
                modifier = Modifier.size(120.dp)

            )
        } ?: CircularProgressIndicator(
            modifier = Modifier.size(64.dp),
            color = FlowColor,
            strokeWidth = 6.dp
        )
    }
}
