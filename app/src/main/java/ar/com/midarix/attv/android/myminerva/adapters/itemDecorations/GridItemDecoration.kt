/*
 * Gives every cell the same total side offset and a top gap on every row after the first.
 */
package ar.com.midarix.attv.android.myminerva.adapters.itemDecorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of [spaceInDp] between the cells of a grid of [columns] columns. */
class GridItemDecoration(private val columns: Int, private val spaceInDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (spaceInDp * view.resources.displayMetrics.density).toInt()
        val position = parent.getChildAdapterPosition(view)
        val column = position % columns
        // With 3 columns and a 30px space, columns 0, 1 and 2 get left/right offsets of 0/20,
        // 10/10 and 20/0. Every cell loses 20px and every gap is 30px.
        outRect.left = space * column / columns
        outRect.right = space - space * (column + 1) / columns
        if (position >= columns) outRect.top = space
    }
}
