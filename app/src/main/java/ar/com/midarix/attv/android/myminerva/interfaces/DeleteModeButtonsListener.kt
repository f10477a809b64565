/*
 * Declares the callbacks for a delete mode's delete and cancel buttons.
 */
package ar.com.midarix.attv.android.myminerva.interfaces

interface DeleteModeButtonsListener {

    fun deleteButton()

    fun cancelButton()
}
