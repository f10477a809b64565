/*
 * Cancels the stored countdown job when its Compose disposable effect ends.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class CountdownTimerDisposable(
    private val job: MutableState<Job?>
) : DisposableEffectResult {
    /**
     * If no job is stored yet, nothing is cancelled.
     */
    override fun dispose() { job.value?.cancel() }
}
