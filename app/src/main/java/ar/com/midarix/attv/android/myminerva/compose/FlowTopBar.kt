/*
 * Draws a full-width 56dp row that holds only a vertically centred back arrow; the screens supply
 * navigation through onBackClick, whose default does nothing, so a bar given no handler shows an
 * arrow that ignores taps.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The screens' top bar: the back arrow, which calls [onBackClick]. */
@Composable
fun FlowTopBar(onBackClick: () -> Unit = {}) {
    Row(modifier = Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBackClick) {
            // The auto-mirrored icon flips to point the other way in right-to-left layouts.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = Color.White)
        }
    }
}
