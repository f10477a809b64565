package ar.com.midarix.attv.android.myminerva.continueWatching

import android.content.Context

/** Keeps the time of the last removal from the continue-watching list in the device's preferences. */
class LocalContinueWatchingChangesDataSource(context: Context) : ContinueWatchingChangesDataSource {
    private val preferences = context.getSharedPreferences("continue_watching_changes", Context.MODE_PRIVATE)

    override fun onContentRemovedFromContinueWatching() {
        preferences.edit().putLong("removed", System.currentTimeMillis()).apply()
    }
}
