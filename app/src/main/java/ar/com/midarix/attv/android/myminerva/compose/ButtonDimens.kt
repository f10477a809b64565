package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Sizes shared by the primary and secondary buttons.
object ButtonDimens {
    val buttonHeight = 48.dp
    val buttonCornerRadius = 4.dp
    val buttonIconSize = 24.dp
    val buttonIconPadding = 8.dp
    val buttonTextSize = 16.sp
}
