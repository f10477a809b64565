/*
 * Places an element below the subtext and above the information text, centred on the subtext's
 * horizontal span.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class SubtextConstraint(
    private val subtext: ConstrainedLayoutReference,
    private val informationText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(subtext.bottom)
        start.linkTo(subtext.start)
        end.linkTo(subtext.end)
        // Together with the top link, this centres the element vertically in the gap between the
        // subtext and the information text.
        bottom.linkTo(informationText.top)
    }
}
