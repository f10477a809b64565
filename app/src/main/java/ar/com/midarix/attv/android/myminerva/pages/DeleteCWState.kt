package ar.com.midarix.attv.android.myminerva.pages

/**
 * What the screen shows after removing a content from continue watching: nothing (reset), the
 * removal's confirmation or its error.
 */
data class DeleteCWState(val showSnackBar: Boolean = false, val isError: Boolean = false) {
    companion object {
        fun onDeleteCWStateReset() = DeleteCWState()
        fun onDeleteContentSuccessfully() = DeleteCWState(showSnackBar = true)
        fun onErrorTryingDeleteContent() = DeleteCWState(showSnackBar = true, isError = true)
    }
}
