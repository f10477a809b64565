package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins to the parent's top-end corner, leaving start and bottom free.
 */
private object ParentTopEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
