/*
 * Lays out a modal's body as a centred column with 24dp padding: a close icon at the top end, a
 * 48dp picture, a bold title, a description, then the caller's content. Each optional part is
 * skipped, not left blank, when closeBtnVisible is false, imgRes is null, or the title or
 * description is empty, and the remaining items close up.
 */
package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The inside of ModalView: close button, picture, title, description, then the caller's content. */
@Composable
fun ModalViewContent(
    content: @Composable () -> Unit,
    imgRes: Int?,
    title: String,
    description: String,
    closeBtnVisible: Boolean,
    closeDialog: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (closeBtnVisible) {
            // The full-width outer box lets TopEnd push the icon to the right edge, which the
            // centring column would not do on its own.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                // Only the icon's own box is clickable, so taps elsewhere along the row do not
                // call closeDialog.
                Box(modifier = Modifier.clickable { closeDialog() }) { ModalViewCloseIcon() }
            }
        }
        imgRes?.let {
            Image(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(48.dp))
        }
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
        if (description.isNotEmpty()) {
            Text(
                text = description,
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        // content comes after the description, so the buttons that ModalWithButtons passes in sit
        // below the text.
        content()
    }
}
