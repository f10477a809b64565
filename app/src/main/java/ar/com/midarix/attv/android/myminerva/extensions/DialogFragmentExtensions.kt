package ar.com.midarix.attv.android.myminerva.extensions

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** The dialog's window takes [percentage] of the screen's width, and the height its content needs. */
fun DialogFragment.setWidthPercent(percentage: Int) {
    val width = resources.displayMetrics.widthPixels * percentage / 100
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
