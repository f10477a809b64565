package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.backgroundColor
import ar.com.midarix.attv.android.myminerva.compose.hintErrorColor

/** The pre-login's top bar: the app's name. */
@Composable
fun PreLoginTopBar() {
    Row(modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(id = R.string.app_name), color = Color.White, fontSize = 20.sp)
    }
}

/** The user field's label: an email, or (in Argentina) an email or a line number. */
@Composable
fun PreLoginFieldLabel(country: String) {
    Text(text = stringResource(id = if (country == "AR") R.string.pre_login_label_mail_or_line else R.string.pre_login_label_mail))
}

/** The user field's help icon, which opens the modal on how to enter. */
@Composable
fun PreLoginFieldTrailing(openDialog: () -> Unit) {
    IconButton(onClick = openDialog) {
        Icon(imageVector = Icons.Outlined.Info, contentDescription = stringResource(id = R.string.modal_how_do_enter_flow), tint = Color.White)
    }
}

/** The user field's helper: what is wrong with what was typed (nothing when it is fine). */
@Composable
fun PreLoginFieldSupporting(supportingErrorText: String) {
    Text(text = supportingErrorText, color = hintErrorColor)
}

/** The modal's text on how to enter: the user is the account's email or line number. */
@Composable
fun ModalHowDoEnterFlowContent() {
    Text(
        text = stringResource(id = R.string.modal_how_do_enter_flow_text),
        color = Color.White,
        fontSize = 14.sp,
        modifier = Modifier.padding(top = 16.dp)
    )
}

/** The account's flows (flow ids) to choose one from; the one tapped goes to [onItemSelected]. */
@Composable
fun SelectedFlowIdScreen(listFlowIds: List<String>, onItemSelected: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        Text(text = stringResource(id = R.string.login_v2_select_flow_id), color = Color.White, fontSize = 20.sp)
        listFlowIds.forEach { flowId ->
            Text(
                text = flowId,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).clickable { onItemSelected(flowId) }
            )
        }
    }
}
