/*
 * Appends square ticket marks in a row, each sized from a 12dp base.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import ar.com.midarix.attv.android.myminerva.R

/** A ticket's strip of punched marks: a payment with a promotion gets one. */
class TicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun addMarks(count: Int) {
        // On a density of 2.0, each mark is 24px square with a 12px end margin. Marks are only
        // added, never cleared, so two calls with 2 leave 4 marks; a count of zero or less adds
        // none.
        val size = (12 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(size, size).apply { marginEnd = size / 2 }
                setBackgroundResource(R.drawable.ticket_mark)
            })
        }
    }
}
