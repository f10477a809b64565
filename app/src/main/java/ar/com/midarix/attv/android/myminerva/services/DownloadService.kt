package ar.com.midarix.attv.android.myminerva.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads a content's stream (extra "url") into the app's files, under the content's serialized
 * model's name, and stops when it is done.
 */
class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        thread {
            try {
                val target = File(filesDir, "downloads/${url.hashCode()}")
                target.parentFile?.mkdirs()
                URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
                Log.w("DownloadService", "download failed: $e")
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
