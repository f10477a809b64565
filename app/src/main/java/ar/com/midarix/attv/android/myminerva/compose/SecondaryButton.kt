/*
 * Draws a secondary Material 3 button with fixed height, optional left or right icon and a pressed
 * look that adds an inner shadow and switches the container color. The pressed look comes from
 * either a real touch, read from the button's interaction source, or the caller's pressed flag.
 * The innerShadow modifier paints four edge gradients over the already drawn content, clipped to a
 * rounded rectangle. A sample composable stacks several variants of the button.
 */
package ar.com.midarix.attv.android.myminerva.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ar.com.midarix.attv.android.myminerva.compose.ButtonDimens.buttonCornerRadius
import ar.com.midarix.attv.android.myminerva.compose.ButtonDimens.buttonHeight
import ar.com.midarix.attv.android.myminerva.compose.ButtonDimens.buttonIconPadding
import ar.com.midarix.attv.android.myminerva.compose.ButtonDimens.buttonIconSize
import ar.com.midarix.attv.android.myminerva.compose.ButtonDimens.buttonTextSize
import ar.com.valrorel.playback.player.R

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    pressed: Boolean = false,
    iconRight:Boolean=false,
    iconLeft:Boolean=false,
    icon:Painter = painterResource(R.drawable.ic_play)
) {
    // The same shape goes to both clip and the Button, so the clipped area and the button's own
    // background share one corner radius.
    val shape = RoundedCornerShape(buttonCornerRadius)

    // practica común en compose para FEEDBACK INMEDIATO de botones, Usar InteractionSource
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed flips while a touch is held; OR-ing it with pressed lets a caller force the
    // pressed look, as the last sample does.
    val isPressed by interactionSource.collectIsPressedAsState()
    val showPressed = isPressed || pressed
    // containerColor only applies while enabled is true; when disabled, Button uses the disabled
    // pair regardless of showPressed.
    val colors = ButtonDefaults.buttonColors(
        containerColor = if (showPressed)secondaryButtonPressedContainerColor else secondaryButtonEnabledContainerColor,
        contentColor = Color.White,
        disabledContainerColor = secondaryButtonDisabledContainerColor,
        disabledContentColor = secondaryButtonDisabledContentColor
    )

    // innerShadow sits before clip, so its drawWithContent wraps the clipped button: drawContent
    // paints the button first and the shadow lands on top, clipped by its own rounded path.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(buttonHeight)
            .defaultMinSize(minWidth = 100.dp)
            .innerShadow(enabled = showPressed)
            .clip(shape),
        enabled = enabled,
        shape = shape,
        colors = colors,
        interactionSource = interactionSource,
    ) {
        // iconLeft and iconRight are independent and share one painter, so setting both shows the
        // same icon on each side of the text.
        if (iconLeft) {
            // Padding comes after size, so it is taken from inside the fixed icon box, shrinking
            // the drawn glyph rather than widening the row.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(buttonIconSize)
                    .padding(end = buttonIconPadding)
            )
        }
        // With maxLines = 1, long labels stay on one line instead of growing the fixed-height
        // button.
        Text(
            text = text,
            fontSize = buttonTextSize,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto,
            maxLines = 1
        )
        if (iconRight) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(buttonIconSize)
                    .padding(start = buttonIconPadding)
            )
        }
    }
}

/**
 * Five variants are stacked with 20 dp spacers: plain, right icon, left icon, disabled and forced
 * pressed.
 */
@Composable
fun SecondaryButtonPreview() {
    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        SecondaryButton(
            text = "Secondary button enabled",
            onClick = {},
            enabled = true
        )
        Box(Modifier.height(20.dp))
        SecondaryButton(
            text = "Secondary button enabled",
            onClick = {},
            enabled = true,
            iconRight = true
        )
        Box(Modifier.height(20.dp))
        SecondaryButton(
            text = "Secondary button enabled",
            onClick = {},
            enabled = true,
            iconLeft = true
        )
        Box(Modifier.height(20.dp))
        SecondaryButton(
            text = "Secondary button disabled",
            onClick = {},
            enabled = false,
        )
        Box(Modifier.height(20.dp))
        SecondaryButton(
            text = "Secondary button Pressed",
            onClick = {},
            enabled = true,
            pressed = true
        )
    }
}

/**
 * When enabled is false, the receiver is returned unchanged, so no draw node is added at all. Both
 * the radius and the band width default to the button corner radius.
 */
fun Modifier.innerShadow(
    startColor: Color = innerShadowColor,
    cornerRadius: Dp = buttonCornerRadius,
    innerShadowSize: Dp = buttonCornerRadius,
    enabled:Boolean=true
) = if(enabled) {
    this.drawWithContent {
        // Content is drawn first so the gradients overlay the button background instead of being
        // hidden under it.
        drawContent()

        val rect = size.toRect()
        // Converted to pixels with the current density, so the clip path matches the dp radius
        // used by the button shape.
        val cornerRadiusPx =
            CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
        val innerShadowSizePx = innerShadowSize.toPx()

        // Clip path para restringir el dibujo dentro de bordes redondeados
        val roundRectPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = rect,
                    cornerRadius = cornerRadiusPx
                )
            )
        }

        // Each drawRoundRect fills the whole clipped area, but the gradient clamps past its last
        // stop, so only a band of innerShadowSizePx darkens. For a 40 px tall button with an 8 px
        // band, the top gradient fades from y=0 to y=8, and the bottom one runs from y=32 to y=40.
        clipPath(roundRectPath, ClipOp.Intersect) {
            // TopShadow
            drawRoundRect(
                brush = Brush.verticalGradient(
                    colors = listOf(startColor, Color.Transparent),
                    startY = 0f,
                    endY = innerShadowSizePx
                ),
            )
            //BottomShadow
            drawRoundRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent,startColor),
                    startY = rect.height - innerShadowSizePx,
                    endY = rect.height
                ),
            )

            // The left and right bands repeat this horizontally; at the corners two bands overlap,
            // so the corners come out darker than the edges.
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(startColor, Color.Transparent),
                    startX = 0f,
                    endX = innerShadowSizePx
                )
            )

            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(Color.Transparent,startColor),
                    startX = rect.width - innerShadowSizePx,
                    endX = rect.width
                )
            )
        }
    }
}
else
    this
