package ar.com.midarix.attv.android.myminerva.viewmodel.uiStates

import androidx.annotation.StringRes

/**
 * A dialog a screen's state asks to show: its title and message, and the buttons it has (a null
 * button is absent) with what each does.
 */
data class DialogUiState(
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val positiveButton: Int? = null,
    @StringRes val negativeButton: Int? = null,
    val positiveCallback: () -> Unit = {},
    val negativeCallback: () -> Unit = {},
)
