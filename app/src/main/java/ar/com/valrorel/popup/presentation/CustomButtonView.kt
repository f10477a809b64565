/*
 * Draws a compact Material 3 button with a bold text label, black content on the btn_selected
 * color, 4dp rounded corners and 4dp padding. Callers supply the label, modifier, enabled flag and
 * click handler, and the handler does nothing by default.
 */
package ar.com.valrorel.popup.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ar.com.valrorel.playback.playerComponent.popup.R

@Composable
fun CustomButtonView(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Only the enabled colors are set here, so the disabled look comes from the ButtonDefaults
    // values.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        enabled = enabled,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.btn_selected),
            contentColor = Color.Black
        ),
        contentPadding = PaddingValues(4.dp)
    ) {
        // The label is shown on one bold Text.
        androidx.compose.material3.Text(
            text = label,
            fontWeight = FontWeight.Bold
        )
    }
}
