package ar.com.midarix.attv.android.myminerva.imageLoader

import java.util.concurrent.ConcurrentHashMap

/** The addresses whose images failed to load, so a loader shows the error image at once. */
class GlideErrorCache {
    private val failed = ConcurrentHashMap.newKeySet<String>()

    fun hasFailed(url: String): Boolean = url in failed

    fun markFailed(url: String) {
        failed.add(url)
    }
}
