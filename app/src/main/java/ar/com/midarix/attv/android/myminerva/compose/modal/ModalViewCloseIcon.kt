/*
 * Supplies a white 28 dp close icon and an empty composable that emits nothing, for slots that
 * need some content but have none to show.
 */
package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ModalViewCloseIcon() {
    // This is the same icon as the 35 dp error-state one, only smaller, and its null description
    // likewise keeps screen readers silent.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = Color.White
    )
}

// Empty content used where the modal has nothing to show.
@Composable
fun ModalViewEmptyContent() {
}
