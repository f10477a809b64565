package ar.com.midarix.attv.android.myminerva.extensions

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Widens the view's touch area by [dp] on each side, through its parent's touch delegate. */
fun View.increaseTapeableArea(dp: Int) {
    val parent = parent as? View ?: return
    parent.post {
        val extra = (dp * resources.displayMetrics.density).toInt()
        val area = Rect()
        getHitRect(area)
        area.inset(-extra, -extra)
        parent.touchDelegate = TouchDelegate(area, this)
    }
}

/** Focuses the field and shows the soft keyboard for it. */
fun showKeyboard(view: View) {
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
