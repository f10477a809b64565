/*
 * A Compose toggle row showing a label and a check icon, which flips a caller-owned boolean state
 * on each tap and then reports the new value. Two previews render it checked and unchecked.
 */
package ar.com.valrorel.playback.player.presentation.ui.view.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.valrorel.playback.player.presentation.ui.theme.brand
import ar.com.valrorel.playback.subtitle.R

@Composable
fun PlayerCheckbox(
    label: String,
    checked: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {

    // Remembered with the callback and state object as keys, so the click lambda is rebuilt only
    // when either changes.
    val onClick = remember(onCheckedChange, checked){
        {
            // The state is flipped before the callback runs, so a tap on an unchecked row sets
            // true and passes true.
            checked.value = !checked.value
            onCheckedChange(checked.value)
        }
    }

    Row(
        modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = label, color = if (checked.value) brand else Color.White, fontSize = 13.sp)
        // When unchecked, the icon is tinted transparent but keeps its 24dp size, so the row's
        // width stays the same across toggles.
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_check_24),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = if (checked.value) brand else Color.Transparent
        )
    }
}

@Preview
@Composable
fun CheckboxPreviewChecked() {
    val checked = remember { mutableStateOf(true) }
    // The empty callback leaves tapping to only flip the local state.
    PlayerCheckbox("español", checked, Modifier.padding(top = 20.dp)){

    }
}

@Preview
@Composable
fun CheckboxPreviewNotChecked() {
    val checked = remember { mutableStateOf(false) }

    PlayerCheckbox("desactivado", checked){

    }
}
