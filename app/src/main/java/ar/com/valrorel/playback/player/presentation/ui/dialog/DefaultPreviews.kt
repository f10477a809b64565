package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.ui.tooling.preview.Preview

/** The previews a player dialog is drawn in: a phone, and a wide screen. */
@Preview(name = "phone", widthDp = 360, heightDp = 640, showBackground = true)
@Preview(name = "wide", widthDp = 1280, heightDp = 720, showBackground = true)
annotation class DefaultPreviews
