/*
 * Shows a title label with a left-rounded, darkened, gradient background, with a CustomButtonView
 * showing the subtitle placed so it overlaps the label's lower right area. The button is placed
 * relative to the title box and a horizontal guideline, so its position follows the title's size.
 * The click handler defaults to doing nothing.
 */
package ar.com.valrorel.popup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun PopupTitleView(
    title: String,
    subtitle: String,
    buttonOnClick: () -> Unit = {},
) {
    ConstraintLayout(modifier = Modifier.wrapContentSize()) {

        val (titleRef, subtitleRef) = createRefs()

        // The guideline is at 45% of the wrapped layout height, and the title box mostly sets that
        // height.
        val guide = createGuidelineFromTop(.45f)

        Box(modifier =
        Modifier.constrainAs(titleRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            // Pinning both the top and the bottom to the parent centres the title box vertically.
            bottom.linkTo(parent.bottom)
        }
        ){

            // The backgrounds are drawn in order: first a translucent black layer, then a gradient
            // from transparent at the top to opaque purple at the bottom.
            Box(
                modifier = Modifier
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 5.dp,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 5.dp
                        )
                    )
                    .background(
                        Color(0,0,0,80)
                    ).background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color(0,0,0,0),
                                1f to Color(77,56,175)
                            ),
                            startY = 0f
                        ))

            ){
                // The text can take focus on its own, apart from the button.
                Text(
                    modifier = Modifier
                        .padding(6.dp)
                        .focusable(),
                    text = title,
                    color = Color.White,
                )
            }

        }

        CustomButtonView(subtitle,
            modifier = Modifier.constrainAs(subtitleRef){
                top.linkTo(guide,margin=7.dp)
                // Only the button's end is tied to the title, so its right edge sits 10dp inside
                // the title's right edge.
                end.linkTo(titleRef.end, margin = 10.dp)

            },
            onClick = buttonOnClick

        )

    }

}
