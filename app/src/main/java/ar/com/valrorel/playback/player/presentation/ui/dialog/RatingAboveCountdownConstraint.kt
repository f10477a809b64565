/*
 * Positions an element vertically centred in the gap between the rating's bottom and the countdown
 * timer's top.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class RatingAboveCountdownConstraint(
    private val rating: ConstrainedLayoutReference,
    private val countdownTimer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(rating.bottom)
        bottom.linkTo(countdownTimer.top)
        // Horizontal links follow the rating only, so the element centres under the rating, not
        // the timer.
        start.linkTo(rating.start)
        end.linkTo(rating.end)
    }
}
