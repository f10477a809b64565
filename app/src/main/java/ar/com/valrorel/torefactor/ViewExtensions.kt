package ar.com.valrorel.torefactor

import android.view.View

/** Shows the view. */
fun View.setVisible() {
    visibility = View.VISIBLE
}
