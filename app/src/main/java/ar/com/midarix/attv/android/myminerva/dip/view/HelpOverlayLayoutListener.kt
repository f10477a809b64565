/*
 * Shows the detail screen's help overlay once the target view has been laid out, cutting a dark
 * "punching hole" around that view. It runs on the first global layout, when the view's size and
 * screen position are known, then unregisters itself. It marks the overlay as shown in Store,
 * styles the overlay, sizes and places the hole, and makes the overlay visible. A tap on the
 * overlay hides it again.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.statusBarHeight
import ar.com.midarix.attv.android.myminerva.utils.Store
import kotlin.math.max

class HelpOverlayLayoutListener(
    private val viewRef: View,
    private val fragment: DIPFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first makes this run only once; otherwise every later layout pass would
        // redo the setup and reset the overlay's visibility.
        viewRef.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Records in Store that the overlay has been displayed.
        Store.dipHelpOverlayDisplay = true
        // A tap anywhere on the overlay root dismisses it.
        fragment.binding.helpOverlayRootContainer.root.setOnClickListener { view ->
            hideHelpOverlay(fragment, view)
        }

        DrawableCompat.setTint(
            fragment.binding.helpOverlayRootContainer.vOverlayImgRight.drawable,
            ContextCompat.getColor(fragment.requireContext(), R.color.white)
        )

        fragment.binding.helpOverlayRootContainer.vOverlayDescription.setTextColor(
            ContextCompat.getColor(fragment.requireContext(), R.color.white)
        )

        fragment.binding.helpOverlayRootContainer.punchingHoleDarkContainer.visibility = View.VISIBLE
        val punchingHoleDark = fragment.binding.helpOverlayRootContainer.punchingHoleDark
        // The hole is based on the larger side and made 1.5 times that size; for a 200 by 200
        // view, 200 plus 100 gives a 300-pixel square.
        val targetViewSize = max(viewRef.width, viewRef.height)
        val punchingHoleSize = targetViewSize + (targetViewSize * 0.5F).toInt()
        val punchingHoleParams: ViewGroup.LayoutParams = punchingHoleDark.layoutParams
        punchingHoleParams.width = punchingHoleSize
        punchingHoleParams.height = punchingHoleSize

        val locationOnScreen = IntArray(2) { 0 }
        // getLocationInSurface exists only from Android Q onward, so older versions measure the
        // position relative to the window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewRef.getLocationInSurface(locationOnScreen)
        } else {
            viewRef.getLocationInWindow(locationOnScreen)
        }

        // Shift the enlarged hole so it stays centered on the target view
        val targetViewCorner = targetViewSize * 0.25f
        // Moving left by a quarter of the size centers the enlarged hole; for the 200-pixel
        // example the hole starts 50 pixels left of the view and ends 50 pixels past it.
        punchingHoleDark.x = locationOnScreen[0].toFloat() - targetViewCorner.toInt()
        // The status bar height is subtracted because the measured y is taken from the top of the
        // surface or window, not from the overlay's own origin.
        punchingHoleDark.y = (locationOnScreen[1] - targetViewCorner.toInt() -
                fragment.statusBarHeight).toFloat()

        // The overlay is shown only after the hole's size and position are set, so it does not
        // appear in a half-positioned state.
        fragment.binding.helpOverlayRootContainer.root.visibility = View.VISIBLE
    }

    private fun hideHelpOverlay(fragment: DIPFragment, view: View) {
        fragment.binding.helpOverlayRootContainer.root.visibility = View.GONE
    }
}
