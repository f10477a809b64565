package ar.com.midarix.attv.android.myminerva.dip.renderers

/** A screen's host that shows a short message above its bottom navigation. */
interface SnackbarListener {
    fun showSnackbarAboveBottomnav(message: String)
}
