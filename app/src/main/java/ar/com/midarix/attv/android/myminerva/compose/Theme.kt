/*
 * Exposes colours from Colors.kt through composable getters and a few constants. FlowColor aliases
 * flowColor, and the three white getters build a new copy on each call in place of the matching
 * Colors.kt values.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The colours as composables read them, and the progress overlay's colours.
val FlowColor = flowColor
val TranslucentBlackColor = Color(0xCC000000)

@Composable
fun getFlowColor() = flowColor
@Composable
fun getBackgroundColor() = backgroundColor
@Composable
fun getGrayMediumColor() = grayMediumColor
@Composable
fun getGrayMediumDarkColor() = grayMediumDarkColor
@Composable
fun getGrayMediumTransparentColor() = grayMediumTransparentColor
@Composable
fun getWhite() = white
@Composable
fun getWhite12Color() = white.copy(alpha = 0.12f)
@Composable
fun getWhite60Color() = white.copy(alpha = 0.60f)
@Composable
fun getWhite87Color() = white.copy(alpha = 0.87f)
