package ar.com.midarix.attv.android.myminerva.utils

/** The snackbar action's click. */
fun interface SnackBarCallback {
    fun onClick()
}
