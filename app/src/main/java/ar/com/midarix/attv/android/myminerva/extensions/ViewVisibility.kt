package ar.com.midarix.attv.android.myminerva.extensions

import android.view.View

/** Whether the view is shown; false removes it from the layout (GONE). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
