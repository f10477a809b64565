package ar.com.midarix.attv.android.myminerva.adapters.itemDecorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of 8dp after each offer card of a row but the last. */
class PackOffersItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.right = (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
