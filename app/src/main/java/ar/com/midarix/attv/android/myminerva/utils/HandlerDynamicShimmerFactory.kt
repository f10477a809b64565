/*
 * createHandler picks a fixed placeholder size from the stripe's shape. The Handler it returns
 * makes plain colored views of that size to fill a stripe while it loads.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ar.com.midarix.attv.android.myminerva.models.Orientation

/** The placeholder of a stripe's item while the stripe loads, in the stripe's poster shape. */
object HandlerDynamicShimmerFactory {

    class Handler(private val width: Int, private val height: Int) {
        fun generateShimmerView(activity: Activity): View = View(activity).apply {
            layoutParams = ViewGroup.MarginLayoutParams(width, height).apply { rightMargin = 8 }
            setBackgroundColor(0xFF333333.toInt())
        }
    }

    /**
     * isBanner wins over orientation: a banner takes the full width and is 160 high. Portrait is
     * 120 by 180 and square is 120 by 120; any other orientation gets 180 by 100. All sizes are
     * raw pixels.
     */
    fun createHandler(orientation: Orientation, isBanner: Boolean): Handler = when {
        isBanner -> Handler(FrameLayout.LayoutParams.MATCH_PARENT, 160)
        orientation == Orientation.PORTRAIT -> Handler(120, 180)
        orientation == Orientation.SQUARE -> Handler(120, 120)
        else -> Handler(180, 100)
    }
}
