/*
 * Keeps at most one progress overlay for the fragment's activity. showProgress closes any earlier
 * overlay, then adds the plain or the animated one through Utils. hideProgress closes it. Once the
 * handler is added as a lifecycle observer, onDestroy closes it too.
 */
package ar.com.midarix.attv.android.myminerva.view.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ar.com.midarix.attv.android.myminerva.utils.Utils

/**
 * A progress over the whole screen of [fragment]'s activity; observing the view's lifecycle, it
 * goes away with the view.
 */
class FullScreenProgressHandler(private val fragment: Fragment) : DefaultLifecycleObserver {

    private var progress: ViewGroup? = null

    fun showProgress(customProgress: CustomProgress? = null) {
        val activity = fragment.activity ?: return
        // Closing first stops a second call from leaving an overlay on screen with no reference
        // left to close it.
        hideProgress()
        progress = if (customProgress == null) {
            Utils.showProgress(activity)
        } else {
            Utils.showCustomProgress(
                activity,
                isAnimated = true,
                imgResource = customProgress.animation,
                txtResource = customProgress.message,
                isButtonEnabled = false
            )
        }
    }

    fun hideProgress() {
        // Without an activity the reference is kept, so a later call can still close the overlay.
        val activity = fragment.activity ?: return
        progress?.let { Utils.closeProgress(activity, it) }
        progress = null
    }

    override fun onDestroy(owner: LifecycleOwner) = hideProgress()
}
