package ar.com.midarix.attv.android.myminerva.continueWatching

/** When a content last left the profile's continue watching, so other screens reload it. */
interface ContinueWatchingChangesDataSource {
    suspend fun onContentRemovedFromContinueWatching()
}
