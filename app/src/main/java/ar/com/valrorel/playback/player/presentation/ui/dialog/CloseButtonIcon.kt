/*
 * Draws the emissions close icon at 24dp with a fixed English content description. As a RowScope
 * extension, it can be called only inside a Row.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ar.com.valrorel.playerComponent.emissions.R

@Composable
internal fun RowScope.CloseButtonIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_emissions_close),
        contentDescription = "close button",
        modifier = Modifier.size(24.dp)
    )
}
