/*
 * Declares delete and cancel callbacks for a delete mode over downloads.
 */
package ar.com.midarix.attv.android.myminerva.interfaces

interface DeleteModeDownloadsListener {

    fun deleteButton()

    fun cancelButton()
}
