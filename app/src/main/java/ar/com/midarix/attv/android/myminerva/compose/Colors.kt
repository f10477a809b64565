/*
 * Holds the app's Compose colour constants as top-level values, so every file that imports them
 * reads the same instances; ErrorState takes backgroundColor and grayMediumColor from here, and
 * Theme's getters return several others.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

// The app's Compose colours (dark theme, the brand's accent for primary actions).
val flowColor = Color(0xFF00B4E6)
val flowColorDisabled = Color(0xFF2A3A40)
val buttonPrimaryPressedColor = Color(0xFF0090B8)
val buttonPrimaryDisabledTextColor = Color(0x61FFFFFF)
val secondaryButtonEnabledContainerColor = Color(0xFF2B2B2B)
val secondaryButtonPressedContainerColor = Color(0xFF3A3A3A)
val secondaryButtonDisabledContainerColor = Color(0xFF1E1E1E)
val secondaryButtonDisabledContentColor = Color(0x61FFFFFF)
val innerShadowColor = Color(0x66000000)
val backgroundColor = Color(0xFF121212)
val grayDarkerColor = Color(0xFF1E1E1E)
val grayMediumColor = Color(0xFF8A8A8A)
val grayMediumDarkColor = Color(0xFF5C5C5C)
val grayMediumTransparentColor = Color(0x998A8A8A)
val white = Color.White
/**
 * copy keeps white's RGB channels and changes only alpha, so these three variants follow white if
 * it is changed.
 */
val white12Color = white.copy(alpha = 0.12f)
val white60Color = white.copy(alpha = 0.60f)
val white87Color = white.copy(alpha = 0.87f)
val infoColor = Color(0xFF1565C0)
val hintErrorColor = Color(0xFFE53935)

// The app's text face (the platform's sans serif).
val roboto = FontFamily.SansSerif
