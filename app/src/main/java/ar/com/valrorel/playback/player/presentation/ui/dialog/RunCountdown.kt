package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Counts down one second at a time; only a countdown that reaches exactly zero reports completion.
internal suspend fun CoroutineScope.runCountdown(
    timeLeft: MutableLongState,
    onTimerFinished: () -> Unit
) {
    // Cancellation stops the loop both here and inside delay, so a cancelled countdown leaves a
    // positive value.
    while (timeLeft.longValue > 0 && isActive) {
        delay(1000L)
        timeLeft.longValue =
            timeLeft.longValue - 1000
    }

    // A start value that is not a multiple of 1000, such as 2500, steps to -500 and skips this
    // call.
    if (timeLeft.longValue == 0L) {
        onTimerFinished()
    }
}
