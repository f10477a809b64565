/*
 * Draws a Material 3 filled button with a bold one-line label and an optional icon before or after
 * it, plus a preview of its states. The container color comes from one of three states: disabled,
 * pressed (forced by the caller or detected from the button's own touches), or normal. Height,
 * corner radius, icon size and text size come from ButtonDimens; the colors and the font are
 * top-level values.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ar.com.valrorel.playback.player.R

/**
 * Stacks six variants with 20 dp spacers so the enabled, disabled, pressed and icon layouts can be
 * compared in one preview.
 */
@Preview
@Composable
fun PrimaryButtonPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PrimaryButton(text = "R")
        Box(modifier = Modifier.height(20.dp))
        PrimaryButton(text = "Reproducir", iconRight = true)
        Box(modifier = Modifier.height(20.dp))
        PrimaryButton(text = "Reproducir", iconLeft = true, pressed = true)
        Box(modifier = Modifier.height(20.dp))
        // This 100 dp width is the same as the minWidth that PrimaryButton sets.
        PrimaryButton(modifier = Modifier.width(100.dp), text = "Reproducir", enabled = false)
        Box(modifier = Modifier.height(20.dp))
        PrimaryButton(text = "Reproducir", enabled = false, iconRight = true)
        Box(modifier = Modifier.height(20.dp))
        PrimaryButton(text = "Reproducir", enabled = false, iconLeft = true)
    }
}

/**
 * iconLeft and iconRight can both be true, and then the same painter is drawn on both sides.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    iconRight: Boolean = false,
    iconLeft: Boolean = false,
    pressed: Boolean = false,
    painter: Painter = painterResource(id = R.drawable.ic_play)
) {
    // The source is remembered so it survives recomposition, and it is passed to Button below so
    // collectIsPressedAsState sees real touches.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Disabled takes priority, so enabled false with pressed true still gives flowColorDisabled;
    // the pressed flag shows the pressed look without a touch.
    val containerColor = if (enabled.not()) {
        flowColorDisabled
    } else if (pressed || isPressed) {
        buttonPrimaryPressedColor
    } else {
        flowColor
    }
    // defaultMinSize comes after the caller's modifier, so a width set by the caller takes the
    // place of the 100 dp minimum.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(minWidth = 100.dp)
            .height(ButtonDimens.buttonHeight),
        enabled = enabled,
        shape = RoundedCornerShape(ButtonDimens.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = Color.Black,
            disabledContainerColor = flowColorDisabled,
            disabledContentColor = buttonPrimaryDisabledTextColor
        ),
        interactionSource = interactionSource
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Padding comes after size, so it takes space inside the icon's box and shrinks the
            // drawn glyph rather than widening the row.
            if (iconLeft) {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(ButtonDimens.buttonIconSize)
                        .padding(end = ButtonDimens.buttonIconPadding)
                )
            }
            // maxLines = 1 keeps a long label on one line inside the fixed-height button.
            Text(
                text = text,
                fontSize = ButtonDimens.buttonTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                maxLines = 1
            )
            if (iconRight) {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(ButtonDimens.buttonIconSize)
                        .padding(start = ButtonDimens.buttonIconPadding)
                )
            }
        }
    }
}
