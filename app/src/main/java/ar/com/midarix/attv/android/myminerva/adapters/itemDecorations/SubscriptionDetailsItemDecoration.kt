package ar.com.midarix.attv.android.myminerva.adapters.itemDecorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of 12dp above each detail row but the first. */
class SubscriptionDetailsItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (12 * view.resources.displayMetrics.density).toInt()
        }
    }
}
