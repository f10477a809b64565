/*
 * Runs a media3 DownloadManager that reads through the given cache and a network-backed upstream,
 * and keeps a map of the latest Download snapshot per request id for its own Listener instances.
 * The manager is created paused. onInitialized pauses each queued or running download with stop
 * reason 1000, resumes the manager, notifies listeners, and then merges completed and failed
 * downloads loaded from the index on an IO thread. After that, media3 callbacks update the map and
 * are forwarded to listeners. Most mutators check isInitialized, so callers should await
 * ensureInitialized first.
 */
package com.valsafen.android.internal.media3.cache

import android.content.Context
import android.util.Log

import androidx.media3.database.DatabaseIOException
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.WritableDownloadIndex
import androidx.media3.exoplayer.scheduler.Requirements

import com.valsafen.android.api.event.cache.CacheEvent
import com.valsafen.android.internal.o2.s
import com.valsafen.android.internal.t0.c

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Wraps a media3 DownloadManager for cached content and forwards its download events to listeners.
class ExoDownloadManager(
    context: Context,
    private val network: com.valsafen.android.internal.k1.a_2,
    private val cache: Cache,
    private val cacheKeyFactory: CacheKeyFactory,
    private val downloadIndex: WritableDownloadIndex
) : com.valsafen.android.internal.u.a_2<CacheEvent<*>>(), DownloadManager.Listener {

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    private val listeners: CopyOnWriteArrayList<Listener> = CopyOnWriteArrayList()
    /**
     * Fixed pool of six threads, passed with the cache data source factory when the
     * DownloadManager is built.
     */
    private val downloadExecutor = Executors.newFixedThreadPool(6)
    /**
     * Parent of both the coroutine scope and the initialized deferred.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Completed once, in onInitialized; ensureInitialized suspends on it.
     */
    private val initialized = CompletableDeferred<Boolean>(job)
    private val downloadManager: DownloadManager = DownloadManager(
        context,
        downloadIndex,
        com.valsafen.android.internal.v0.c(
            CacheDataSource.Factory()
                .setCache(cache)
                .setCacheKeyFactory(cacheKeyFactory)
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, c.a_2(network))),
            downloadExecutor
        )
    ).apply {
        // Holds every download globally until onInitialized has applied stop reasons to each one,
        // then it resumes the manager.
        pauseDownloads()
        // Inside apply, `this` is the DownloadManager, so the wrapper is named explicitly.
        addListener(this@ExoDownloadManager)
    }
    /**
     * Latest Download per request id, as last reported by media3 or the index.
     */
    private val downloadByRequestId: MutableMap<String, Download> = mutableMapOf()
    /**
     * Requests whose next onDownloadRemoved callback is ignored.
     */
    private val temporarilyRemovedDownloads: MutableSet<DownloadRequest> = mutableSetOf()

    override fun onInitialized(downloadManager: DownloadManager) {
        check(downloadManager.isInitialized)

        for (download in downloadManager.currentDownloads) {
            downloadByRequestId.put(download.request.id, download)

            // Queued and running downloads stay paused until they are resumed explicitly.
            if (download.state == Download.STATE_QUEUED || download.state == Download.STATE_DOWNLOADING) {
                // Goes through pauseDownload, whose own isInitialized check passes because of the
                // check above.
                this.pauseDownload(download.request.id)
            }
        }

        downloadManager.resumeDownloads()
        // Listeners get each current download with a null exception.
        downloadByRequestId.forEach { (_, value) -> notifyDownloadChanged(value) }

        scope.launch {
            // Adds the terminal downloads, which in media3 are absent from currentDownloads.
            // Listeners hear about them after the current ones.
            val terminalDownloads = loadTerminalDownloads()
            terminalDownloads.forEach { download ->
                downloadByRequestId[download.request.id] = download
            }
            terminalDownloads.forEach(::notifyDownloadChanged)
        }

        // Completes before the terminal load finishes, so ensureInitialized can return before
        // those entries are in the map.
        initialized.complete(true)
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager, download: Download, finalException: Exception?
    ) {
        // Any change to a request clears its pending removal suppression.
        temporarilyRemovedDownloads -= download.request
        downloadByRequestId[download.request.id] = download
        notifyDownloadChanged(download, finalException)
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // remove returns true only if the request was in the set; the map entry is then kept and
        // listeners are not told.
        if (temporarilyRemovedDownloads.remove(download.request)) {
            return
        }

        downloadByRequestId -= download.request.id
        notifyDownloadRemoved(download)
    }

    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements,
        notMetRequirements: Int
    ) {
        // Zero means every requirement is met, so there is nothing to log.
        if (notMetRequirements == 0) return
        if (s.IS_LOGGING_ENABLED) {
            Log.v(
                "THEO_Cache",
                "Caching paused because of requirements that are not met: $notMetRequirements"
            )
        }
    }

    // Stop reason 1000 marks a download as paused.
    fun addDownload(downloadRequest: DownloadRequest) {
        check(downloadManager.isInitialized)
        // New downloads therefore start paused until resumeDownload is called.
        downloadManager.addDownload(downloadRequest, 1000)
    }

    fun pauseDownload(requestId: String) {
        check(downloadManager.isInitialized)
        downloadManager.setStopReason(requestId, 1000)
    }

    fun resumeDownload(requestId: String) {
        check(downloadManager.isInitialized)
        downloadManager.setStopReason(requestId, Download.STOP_REASON_NONE)
    }

    fun removeDownload(downloadRequest: DownloadRequest) {
        check(downloadManager.isInitialized)
        // Clears any pending suppression so that this removal reaches listeners.
        temporarilyRemovedDownloads -= downloadRequest
           downloadManager.removeDownload(downloadRequest.id)
    }

    fun removeDownloadedFiles(downloadRequest: DownloadRequest) {
        check(downloadManager.isInitialized)
        // Marking the request first means the removal below is hidden from listeners, and the
        // re-add at stop reason 1000 leaves it present but paused with its files gone.
        temporarilyRemovedDownloads += downloadRequest
        downloadManager.removeDownload(downloadRequest.id)
        downloadManager.addDownload(downloadRequest, 1000)
    }

    fun setStopReason(requestId: String, reason: Int) {
        // Unlike the other mutators, this skips the isInitialized check.
        downloadManager.setStopReason(requestId, reason)
    }

    fun addListener(listener: Listener) {
        listeners += listener
    }

    fun removeListener(listener: Listener) {
        listeners -= listener
    }

    private fun notifyDownloadChanged(download: Download, finalException: Exception? = null) {
        listeners.forEach { it.onDownloadChanged(download, finalException) }
    }

    private fun notifyDownloadRemoved(download: Download) {
        listeners.forEach { it.onDownloadRemoved(download) }
    }

    private suspend fun loadTerminalDownloads(): List<Download> {
        // Reads the index off the main thread. `use` closes the cursor, and count only presizes
        // the list. A DatabaseIOException results in an empty list.
        val deferred = scope.async(Dispatchers.IO) {
            try {
                downloadIndex
                    .getDownloads(Download.STATE_COMPLETED, Download.STATE_FAILED)
                    .use { cursor -> buildList(cursor.count) { while (cursor.moveToNext()) add(cursor.download) } }
            } catch (e: DatabaseIOException) {
                if (s.IS_LOGGING_ENABLED) {
                    Log.e("THEO_Cache", "Failed to load terminal downloads: ${e.message}", e)
                }
                emptyList()
            }
        }
        return deferred.await()
    }

    suspend fun ensureInitialized() {
        // Fast path; otherwise this suspends until onInitialized completes the deferred.
        if (downloadManager.isInitialized) {
            return
        }
        initialized.await()
    }

    interface Listener {

        fun onDownloadChanged(download: Download, finalException: Exception?)

        fun onDownloadRemoved(download: Download)
    }
}
