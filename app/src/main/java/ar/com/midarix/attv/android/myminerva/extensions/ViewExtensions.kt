package ar.com.midarix.attv.android.myminerva.extensions

import android.view.View

/** Shows the view, or removes it from the layout (GONE) when [visible] is false. */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows or hides (GONE) every one of [views] that is there. */
fun setVisibilityToViews(visible: Boolean, vararg views: View?) {
    views.forEach { it?.setVisible(visible) }
}

/** VISIBLE for true, GONE for false. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows or hides (GONE) every view of the array; null entries are skipped. */
fun Array<out View?>.setVisible(visible: Boolean = true) {
    forEach { it?.setVisible(visible) }
}
