package ar.com.midarix.attv.android.myminerva.utils

/** The outcome of a check the user answers (a parental PIN, a confirmation): go on, or not. */
interface Callback {
    fun onResume()
    fun onReject()
}
