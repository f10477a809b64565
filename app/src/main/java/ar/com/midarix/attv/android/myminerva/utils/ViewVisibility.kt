package ar.com.midarix.attv.android.myminerva.utils

import android.view.View

/** Shows the view, or removes it from the layout (GONE). */
fun View.setIsVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
