/*
 * Registers a lifecycle observer that logs the screen view on each resume, including returns from
 * other screens.
 */
package ar.com.midarix.attv.android.myminerva.analytics

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ar.com.midarix.attv.android.myminerva.utils.Analytics

/** Logs [screenName] as a screen view each time [fragment] comes to the front. */
fun setupScreenViewAnalytics(fragment: Fragment, screenName: String) {
    fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Skipped while the fragment has no activity.
            fragment.activity?.let { Analytics.logScreenViewEvent(it, screenName) }
        }
    })
}

/**
 * On the JVM this extension would otherwise share the top-level function's name and parameters.
 */
@JvmName("setupFragmentScreenViewAnalytics")
fun Fragment.setupScreenViewAnalytics(screenName: String) = setupScreenViewAnalytics(this, screenName)
