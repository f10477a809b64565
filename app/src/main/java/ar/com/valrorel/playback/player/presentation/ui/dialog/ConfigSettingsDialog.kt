/*
 * Shows a modal dialog for picking one video quality from a list of radio buttons and reports the
 * choice to the caller. ConfigSettingsDialog holds the pending choice in a MutableState and passes
 * it to CustomRadioButtonGroup. Tapping a row writes to that state, and the Accept button reads it
 * and calls onChangeSetting. Cancel and any dismiss request both go to onPressBack. A
 * ConstraintLayout stacks the title, the list and a row of two CustomButtons.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ar.com.valrorel.playback.player.presentation.ui.theme.brand900
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality

/**
 * Hosts the dialog and owns the pending selection. The caller must close it by handling
 * onPressBack; onChangeSetting only reports the accepted quality.
 */
@Composable
fun ConfigSettingsDialog(
    onChangeSetting: (VideoQuality) -> Unit,
    onPressBack: () -> Unit = {},
    videoQualities: List<VideoQuality>,
    selectedVideoQuality: VideoQuality?
) {
    // Computed once, with no keys: later changes to selectedVideoQuality or videoQualities do not
    // reset the choice. If the current quality is null or not in the list, nothing starts
    // selected.
    val selectedItem = remember { mutableStateOf<VideoQuality?>(videoQualities.find { it == selectedVideoQuality }) }
    // The platform default width is turned off so the fixed 500 dp width below takes effect.
    Dialog(
        onDismissRequest = onPressBack,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The panel is 500 dp wide and as tall as its content. Its bottom padding is 0, so the
        // button row's own 10 dp bottom padding sets the bottom gap.
        ConstraintLayout(
            modifier = Modifier
                .width(500.dp)
                .wrapContentHeight()
                .background(Color.DarkGray)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
        ) {
            // The title's top is pinned at 20% of the layout's height, not at the parent's top
            // edge.
            val guidelineTop = createGuidelineFromTop(0.2f)
            // Three references, one for each child: the title, the list column and the button row.
            val (titleDialog, container, btnsContainer) = createRefs()

            Text(
                text = "Configuraciones",
                modifier = Modifier.constrainAs(titleDialog) {
                    // The title spans the full width between guideline and list, and its bottom is
                    // pushed at least 20 dp above the list.
                    top.linkTo(guidelineTop)
                    bottom.linkTo(container.top, margin = 20.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                color = Color.White,
                textAlign = TextAlign.Center,
                fontSize = 22.sp
            )

            // The list is placed between the title (4 dp below it) and the button row.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(container) {
                        // The list and the title refer to each other's edges, as do the list and
                        // the buttons, so moving one constraint shifts the placement of the
                        // others.
                        top.linkTo(titleDialog.bottom, margin = 4.dp)
                        bottom.linkTo(btnsContainer.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The list takes the parent's full width instead of being stretched to the
                        // links.
                        width = Dimension.matchParent
                        // A bias of 0 keeps the list at the top of the space between the title and
                        // the buttons instead of centring it.
                        verticalBias = 0f
                    }
            ) {
                CustomRadioButtonGroup(
                    videoTrackQualities = videoQualities,
                    modifier = Modifier,
                    selectedItem = selectedItem
                )
            }

            // The buttons are right-aligned and sit at the bottom of their row.
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .constrainAs(btnsContainer) {
                        top.linkTo(container.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom
            ) {
                // Cancel does the same as a dismiss request: it calls onPressBack and leaves
                // onChangeSetting uncalled.
                CustomButton(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    onClick = { onPressBack() },
                    text = "CANCELAR"
                )
                // The 10 dp start padding spaces Accept from Cancel.
                CustomButton(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    onClick = {
                        if (selectedItem.value != null) {
                            // Nothing is reported while no item is selected. This button never
                            // closes the dialog; only onPressBack, through Cancel or a dismiss
                            // request, is wired to that.
                            onChangeSetting(selectedItem.value!!)
                        }
                    },
                    text = "ACEPTAR"
                )
            }
        }
    }
}

/**
 * A text-style button with a transparent fill, brand900 text and fixed padding, shared by both
 * dialog actions.
 */
@Composable
fun CustomButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit
) {
    // The single positional argument is the container colour, so the button has no visible fill.
    val colors = ButtonDefaults.buttonColors(Color.Transparent)
    // Every button gets an extra 20 dp of top padding on top of whatever modifier the caller
    // passes.
    val finalModifier = modifier.padding(top = 20.dp)
    // The 1 dp minimum overrides Material's larger default minimum, so the button shrinks to its
    // text plus 4 dp on each side. For example, the Accept button's modifier ends up as start 10
    // dp, then wrap, then top 20 dp.
    Button(
        onClick = onClick,
        modifier = finalModifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        enabled = true,
        colors = colors,
        contentPadding = PaddingValues(4.dp)
    ) {
        Text(
            text = text,
            color = brand900,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Draws one radio row for each quality and writes the tapped item into the caller's MutableState,
 * which the dialog later reads.
 */
@Composable
fun CustomRadioButtonGroup(
    videoTrackQualities: List<VideoQuality?>,
    modifier: Modifier = Modifier,
    selectedItem: MutableState<VideoQuality?>
) {
    // selectableGroup marks the rows as one radio group for accessibility services.
    Column(
        modifier = modifier
            .padding(top = 10.dp)
            .selectableGroup(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A row counts as selected when its quality equals selectedItem by ==. Only this dialog's
        // local state changes until the choice is accepted.
        videoTrackQualities.forEach { quality ->
            // A null quality stands for automatic selection
            val qualityText = "${if (quality != null) { "${quality.height} p" } else { "Automática" }}"
            // The whole row is the click target, so tapping the label selects the quality too. For
            // a quality whose height is 720 the label reads "720 p".
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .selectable(
                        selected = (quality == selectedItem.value),
                        onClick = { selectedItem.value = quality },
                        role = Role.RadioButton
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onClick null the RadioButton only shows state, leaving the row's selectable
                // modifier as the single clickable and accessible element.
                RadioButton(
                    selected = (quality == selectedItem.value),
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = brand900, unselectedColor = Color.White)
                )
                // The label is inset 16 dp from the radio circle.
                Text(
                    text = qualityText,
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
