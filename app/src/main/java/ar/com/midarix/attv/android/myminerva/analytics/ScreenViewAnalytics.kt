package ar.com.midarix.attv.android.myminerva.analytics

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import ar.com.midarix.attv.android.myminerva.utils.Analytics

/** Logs the fragment's screen view each time its view is resumed. */
fun setupScreenViewAnalytics(fragment: Fragment, screenName: String) {
    fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Analytics.logScreenViewEvent(fragment.requireActivity(), screenName)
        }
    })
}

@JvmName("setupFragmentScreenViewAnalytics")
fun Fragment.setupScreenViewAnalytics(screenName: String) = setupScreenViewAnalytics(this, screenName)
