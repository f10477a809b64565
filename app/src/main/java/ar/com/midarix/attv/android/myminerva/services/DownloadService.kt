/*
 * A started service that copies a stream from a URL into the app's private files on a background
 * thread and records it in the Room download table. Each start runs on its own thread: it inserts
 * a DOWNLOADING row for the content and profile, reads that row back for its update key, copies
 * the bytes, then sets path, size, 100 percent and DOWNLOADED, or deletes the row on any
 * exception; finally it stops itself for that start id.
 */
package ar.com.midarix.attv.android.myminerva.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus
import ar.com.midarix.attv.android.myminerva.models.SerieData
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads a content's stream (extra "url") into the app's files and stops when it is done. The
 * content (extra "contentModel", with its cover, series title and season) is kept in the device's
 * downloads for the selected profile: downloading while the stream comes, then downloaded with its
 * file; a failed download leaves no entry.
 */
class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        // Without a URL there is nothing to copy; stopSelf with this start id stops the service
        // only if no later start has arrived.
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val content = intent.getStringExtra("contentModel")?.let { Gson().fromJson(it, ContentModel::class.java) }
        val account = Store.getStoredLoginModelOrDefault().lastSelectedAccount
        val downloads = FlowRoomDatabase.getDatabase(applicationContext).downloadDao()
        // onStartCommand runs on the main thread, which must not do network or disk work;
        // runBlocking lets the suspending DAO calls run on this plain thread.
        thread {
            runBlocking {
                // A profile id that is not numeric falls back to 0, so all such downloads share
                // that account key.
                val accountId = account.id.toIntOrNull() ?: 0
                content?.let {
                    downloads.insert(
                        DownloadModel(
                            id = it.id, status = DownloadStatus.DOWNLOADING, title = it.title, duration = it.duration,
                            bookmarkPosition = 0, url = url, imgUrlLand = intent.getStringExtra("coverUrl").orEmpty(),
                            path = "", dueDate = it.dueDate, price = it.price, account = account, size = 0,
                            serieData = SerieData(
                                seriesId = it.seriesId, serieTitle = intent.getStringExtra("serieTitle").orEmpty(),
                                seasonNumber = intent.getIntExtra("seasonNumber", 0), episodeNumber = it.episodeNumber,
                                coverUrl = intent.getStringExtra("coverUrl").orEmpty()
                            ),
                            parentalLevel = it.parentalLevel, percent = 0, timestamp = System.currentTimeMillis(),
                            isSelected = false, notificationId = 0, accountId = accountId
                        )
                    )
                }
                val entry = content?.let { downloads.findByIdAndAccountIdAsync(it.id, accountId) }
                try {
                    // The file name comes from the URL's hashCode, so the same URL always maps to
                    // the same file, and a repeat download overwrites it.
                    val target = File(filesDir, "downloads/${url.hashCode()}")
                    target.parentFile?.mkdirs()
                    // use closes both streams even when the copy throws; the whole body is read
                    // with no progress updates, so percent goes straight from 0 to 100.
                    URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                    entry?.let {
                        downloads.updatePath(it.notificationId, target.path)
                        downloads.updatePercentAndSize(it.notificationId, 100, target.length())
                        downloads.updateState(it.notificationId, DownloadStatus.DOWNLOADED)
                    }
                } catch (e: Exception) {
                    Log.w("DownloadService", "download failed: $e")
                    entry?.let { downloads.deleteById(it.id) }
                }
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
