package ar.com.midarix.attv.android.myminerva.continueWatching

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Keeps the time of the last removal in memory, for the app's run. */
class LocalContinueWatchingChangesDataSource(context: Context) : ContinueWatchingChangesDataSource {
    private val changes = MutableStateFlow(0L)
    val lastChange: StateFlow<Long> get() = changes

    override suspend fun onContentRemovedFromContinueWatching() {
        changes.value = System.currentTimeMillis()
    }
}
