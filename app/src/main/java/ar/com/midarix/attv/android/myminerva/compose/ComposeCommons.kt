/*
 * Shared Compose helpers for collecting flows in step with the lifecycle and for showing loading
 * indicators. CollectWithLifecycle starts a coroutine tied to the composition that collects only
 * while the lifecycle is at least a given state, and the extension form forwards to it.
 * ShowSpinner covers its area with a looping Lottie animation that also takes clicks and focus.
 * MultiColorSpinner keeps rotating a drawable, and MultiColorSpinnerScreen centres it above a
 * message.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ar.com.midarix.attv.android.myminerva.R
import kotlinx.coroutines.flow.Flow

/**
 * Collection is cancelled when the lifecycle falls below minActiveState and starts again with a
 * new collect when it returns, so a cold flow is collected from its start on each return.
 */
@Composable
fun <T> CollectWithLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: suspend (T) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // A new flow, lifecycle or state cancels the running collection and starts a new one. The
    // collector is not a key, so the lambda captured at launch keeps being used until one of these
    // keys changes.
    LaunchedEffect(flow, lifecycle, minActiveState) {
        lifecycle.repeatOnLifecycle(minActiveState) {
            flow.collect(collector)
        }
    }
}

/** Collects this flow while the screen is at least [minActiveState]. */
@Composable
@JvmName("collectFlowWithLifecycle")
fun <T> Flow<T>.CollectWithLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: suspend (T) -> Unit
) = CollectWithLifecycle(this, minActiveState, collector)

@Composable
fun ShowSpinner(modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.spinner))
    // IterateForever makes progress loop from 0 to 1 without end for as long as this composable
    // stays composed.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.backgroundSpinner))
            // Swallows clicks and focus so the content underneath can't be reached while loading
            .clickable(enabled = true, onClick = {})
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(120.dp)
        )
    }
}

@Composable
fun MultiColorSpinner(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition(label = "spinner")
    // The value climbs linearly from 0 to 360 over 500 ms and then restarts, giving one full turn
    // every half second. Linear easing keeps the speed even, so there is no slow-down where one
    // turn ends and the next begins.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing)
        ),
        label = "rotation"
    )

    val painter = painterResource(id = R.drawable.ic_multicolor_spinner)

    Image(
        painter = painter,
        contentDescription = "Loading",
        modifier = modifier
            .size(80.dp)
            .graphicsLayer { rotationZ = rotation }
    )
}

@Composable
fun MultiColorSpinnerScreen(text: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.secondaryButtonEnabled)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MultiColorSpinner()
        // The 39 dp spacer fixes the gap between the spinner and the message. The whole column is
        // centred on both axes.
        Spacer(modifier = Modifier.height(39.dp))
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp),
            color = colorResource(R.color.textColorPrimary),
            fontSize = 22.sp,
            textAlign = TextAlign.Center
        )
    }
}
