package ar.com.midarix.attv.android.myminerva.compose.modal

import androidx.compose.runtime.Composable

// Empty content used where the modal with buttons has nothing to show.
@Composable
fun ModalWithButtonsEmptyContent() {
}
