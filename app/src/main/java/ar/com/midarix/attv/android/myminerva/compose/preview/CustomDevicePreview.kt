package ar.com.midarix.attv.android.myminerva.compose.preview

import androidx.compose.ui.tooling.preview.Preview

// Previews a composable on a phone screen with the app's dark background.
@Preview(showBackground = true, backgroundColor = 0xFF121212, device = "spec:width=411dp,height=891dp")
annotation class CustomDevicePreview
