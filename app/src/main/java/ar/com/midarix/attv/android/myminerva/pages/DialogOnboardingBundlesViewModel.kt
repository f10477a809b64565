package ar.com.midarix.attv.android.myminerva.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ar.com.midarix.attv.android.myminerva.utils.Store

/**
 * DialogOnboardingBundlesViewModel
 *
 * ViewModel para el Dialog de Onboarding de Paquetes (Bundles).
 * Gestiona la navegación entre las páginas del onboarding y decide cuándo mostrar u ocultar el diálogo.
 *
 * @constructor Crea una instancia de DialogOnboardingBundlesViewModel.
 */
class DialogOnboardingBundlesViewModel : ViewModel() {

    // Contador interno para controlar qué página está visible (0, 1 o 2).
    private var pageCounter = 0

    /**
     * Sealed class que representa los eventos disponibles para actualizar la UI.
     */
    sealed class DialogEvent {
        /**
         * Evento para cerrar el Dialog.
         */
        object CloseDialog : DialogEvent()

        /**
         * Evento para actualizar el contenido del Dialog con una nueva página.
         * @param page Número de página a mostrar.
         */
        data class UpdateContent(val page: Int) : DialogEvent()
    }

    /**
     * LiveData keeps the last event and hands it to a new observer. A recreated view therefore
     * gets the current page or the close again.
     */
    private val _dialogEvent = MutableLiveData<DialogEvent>()

    /**
     * LiveData expuesta a la vista para observar los cambios de contenido o cierre del Dialog.
     */
    val dialogEvent: LiveData<DialogEvent> = _dialogEvent

    /**
     * Maneja la acción del botón "positivo".
     * Si no hemos llegado a la última página (2), avanzamos. De lo contrario, cerramos el Dialog.
     */
    fun onPositiveClicked() {
        // Bound 2 is the last page index, so it must stay in step with the fragment's three pages.
        if (pageCounter < 2) {
            pageCounter++
            _dialogEvent.postValue(DialogEvent.UpdateContent(pageCounter))
        } else {
            closeDialog()
        }
    }

    /**
     * Maneja la acción del botón "negativo".
     * Si no estamos en la primera página (0), retrocedemos.
     * De lo contrario, se interpreta como cierre o salida.
     */
    fun onNegativeClicked() {
        // On page 0 the negative button closes instead of going back, so it never goes below zero.
        if (pageCounter > 0) {
            pageCounter--
            _dialogEvent.postValue(DialogEvent.UpdateContent(pageCounter))
        } else {
            closeDialog()
        }
    }

    /**
     * Cierra el Dialog de forma definitiva, forzando el contador de usos (onboardingBundlesCounter) a 4.
     */
    fun closeDialogForever() {
        Store.putBoolean("onboardingBundlesShowedThisSession", true) // Guarda el valor como verdadero
        // Overwrites the counter with 4 whatever its current value, whereas closeDialog only adds
        // one.
        Store.putInt("onboardingBundlesCounter", 4)
        _dialogEvent.postValue(DialogEvent.CloseDialog)
    }

    /**
     * Cierra el Dialog (sin necesariamente cerrarlo para siempre, pero sí previniendo que se vuelva a mostrar esta misma sesión).
     */
    private fun closeDialog() {
        Store.putBoolean("onboardingBundlesShowedThisSession", true) // Guarda el valor como verdadero
        // Read then write, so the counter grows by one on each close, e.g. 1 becomes 2.
        Store.putInt("onboardingBundlesCounter", Store.getInt("onboardingBundlesCounter") + 1)
        _dialogEvent.postValue(DialogEvent.CloseDialog)
    }
}
