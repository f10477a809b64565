package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.grayDarkerColor
import ar.com.midarix.attv.android.myminerva.compose.preview.CustomDevicePreview

/**
 * Componente modal con estilos unificados y estrucutra para
 * mostrar una imagen el titulo descripcion y un lambda que devuelve un View de Compose
 *
 * @param imgRes la imagen a mostrar
 * @param title el titulo del modal
 * @param description la descripcion adicional del titulo
 * @param content el view que queremos mostrar dentro del modal
 * @param closeBtnVisible bandera para mostrar el boton para cerrar (default false)
 * @param closeDialog accion a ejecutar al tocar el boton para cerrar
 * @param onDismiss funcion a ejecutar cuando se toca fuera del modal
 * @param onBack accion a ejecutar al tocar el boton de atras (default sin accion)
 */
@Composable
fun ModalView(
    imgRes: Int? = null,
    title: String = "",
    description: String = "",
    closeBtnVisible: Boolean = false,
    closeDialog: () -> Unit = { },
    onDismiss: () -> Unit = { },
    onBack: () -> Unit = { },
    isDismissible: Boolean = true,
    content: @Composable () -> Unit
) {

    // Registered in the host's composition, outside the Dialog, so it handles back presses sent to
    // the host. With default dialog properties, a back press while the dialog window is shown goes
    // to onDismiss instead.
    BackHandler(enabled = true) { onBack() }

    // The dialog stays shown while ModalView is composed, so callers must remove it from
    // composition in onDismiss or closeDialog.
    Dialog(onDismissRequest = { onDismiss() }, properties = DialogProperties(dismissOnBackPress = isDismissible, dismissOnClickOutside = isDismissible)) {
        // Uses a fraction of the dialog's allowed width, e.g. 360dp gives about 320dp.
        Surface(
            modifier = Modifier.fillMaxWidth(0.89f),
            shape = RoundedCornerShape(4.dp),
            color = grayDarkerColor,
            tonalElevation = 8.dp
        ) {
            // closeDialog only takes effect when closeBtnVisible is true.
            ModalViewContent(
                content = content,
                imgRes = imgRes,
                title = title,
                description = description,
                closeBtnVisible = closeBtnVisible,
                closeDialog = closeDialog
            )
        }
    }
}

@CustomDevicePreview
@Composable
fun ModalViewPreview() {
    // Uses the defaults: no close button, no-op callbacks and empty content.
    ModalView(
        imgRes = R.drawable.ic_error_circle,
        title = stringResource(id = R.string.modal_title_example),
        description = stringResource(id = R.string.modal_description_example)
    ) { }
    Box(modifier = Modifier.fillMaxSize().padding(WindowInsets.systemBars.asPaddingValues()))
}
