package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TitleConstraint(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Sits directly below title and spans title's start-to-end width.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(title.bottom)
        end.linkTo(title.end)
        start.linkTo(title.start)
    }
}
