/*
 * Places an element just before the text reference's start, vertically centred on that text's
 * height.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TextCenterConstraint(
    private val text: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(text.top)
        bottom.linkTo(text.bottom)
        // Only the end is linked horizontally, so the element's end touches the text's start edge.
        end.linkTo(text.start)
    }
}
