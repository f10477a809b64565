package ar.com.valrorel.playback.player.presentation.ui.theme

import androidx.compose.ui.graphics.Color

/** The brand colour of the player's controls: selections and highlights. */
val brand = Color(0xFF1E88E5)

/** The darker brand shade, for text and marks on light surfaces. */
val brand900 = Color(0xFF0D47A1)

@get:JvmName("getBrand900Shade")
val Brand900 = brand900
