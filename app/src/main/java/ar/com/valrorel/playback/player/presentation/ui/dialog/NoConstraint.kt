/*
 * Constraint block that adds no links, leaving placement to layout defaults.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope

private object NoConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) { }
}
