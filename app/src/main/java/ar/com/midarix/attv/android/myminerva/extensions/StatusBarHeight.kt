package ar.com.midarix.attv.android.myminerva.extensions

import androidx.fragment.app.Fragment

/** The height of the system's status bar in pixels (0 when the system names none). */
val Fragment.statusBarHeight: Int
    get() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
