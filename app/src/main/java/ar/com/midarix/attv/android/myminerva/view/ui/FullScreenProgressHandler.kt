package ar.com.midarix.attv.android.myminerva.view.ui

import android.app.Dialog
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A progress shown over the whole screen of a fragment; it goes away with the fragment's view.
 */
class FullScreenProgressHandler(private val fragment: Fragment) : DefaultLifecycleObserver {

    private var dialog: Dialog? = null

    fun showProgress() {
        if (dialog != null) return
        dialog = Dialog(fragment.requireContext()).apply {
            setCancelable(false)
            setContentView(ProgressBar(context))
            show()
        }
    }

    fun hideProgress() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onDestroy(owner: LifecycleOwner) = hideProgress()
}
