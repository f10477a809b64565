/*
 * Applies the same links as RatingAboveCountdownConstraint: between the rating's bottom and the
 * timer's top, horizontally centred under the rating.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class RatingAboveCountdownLayoutConstraint(
    private val rating: ConstrainedLayoutReference,
    private val countdownTimer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(rating.bottom)
        // Without this bottom link the element would sit right below the rating instead of
        // centring in the gap.
        bottom.linkTo(countdownTimer.top)
        start.linkTo(rating.start)
        end.linkTo(rating.end)
    }
}
