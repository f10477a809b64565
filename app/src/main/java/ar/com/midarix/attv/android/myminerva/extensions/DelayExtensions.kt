package ar.com.midarix.attv.android.myminerva.extensions

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread after this many milliseconds. */
fun Long.runWithDelay(action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, this)
}

/** Runs [action] on the main thread after [delayMillis] milliseconds. */
@JvmName("runWithDelayOf")
fun runWithDelay(delayMillis: Long, action: () -> Unit) = delayMillis.runWithDelay(action)
