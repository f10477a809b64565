package ar.com.midarix.attv.android.myminerva.utils

import android.view.View

/**
 * Shows the view, or hides it: removed from the layout (GONE), or keeping its place (INVISIBLE)
 * when [excludeGone].
 */
fun View.setIsVisible(isVisible: Boolean, excludeGone: Boolean = false) {
    visibility = if (isVisible) View.VISIBLE else if (excludeGone) View.INVISIBLE else View.GONE
}
