/*
 * Draws the Material close icon in white at a fixed 35 dp, with no accessibility label.
 */
package ar.com.midarix.attv.android.myminerva.compose.errorState

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ErrorStateCloseIcon() {
    // A null contentDescription makes this icon decorative, so screen readers skip it and any
    // clickable parent must supply its own label.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(35.dp),
        tint = Color.White
    )
}
