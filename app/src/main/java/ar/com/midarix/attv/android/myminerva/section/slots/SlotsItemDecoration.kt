/*
 * Puts a fixed gap on the right side of each item a RecyclerView lays out.
 */
package ar.com.midarix.attv.android.myminerva.section.slots

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The space between the items of a stripe. */
class SlotsItemDecoration(private val space: Int = 8) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Raw pixels: the default 8 is not scaled by density.
        outRect.right = space
    }
}
