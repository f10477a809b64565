/*
 * Anchors an element to the parent's bottom edge and centres it horizontally within the
 * information text's width.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class InformationTextConstraint(
    private val informationText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        bottom.linkTo(parent.bottom)
        // Linking both horizontal sides to one reference centres the element rather than
        // stretching it.
        start.linkTo(informationText.start)
        end.linkTo(informationText.end)
    }
}
