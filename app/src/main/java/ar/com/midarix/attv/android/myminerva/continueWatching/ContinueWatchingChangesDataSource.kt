package ar.com.midarix.attv.android.myminerva.continueWatching

/** Tells the screens that show the continue-watching list that an item left it. */
interface ContinueWatchingChangesDataSource {
    fun onContentRemovedFromContinueWatching()
}
