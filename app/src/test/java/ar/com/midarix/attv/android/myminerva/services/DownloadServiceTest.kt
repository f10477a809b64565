/*
 * Starts DownloadService under Robolectric with a manifest URL and a serialized ContentModel,
 * waits until the service stops itself, then reads the download's row from the app's Room
 * database. A reachable manifest must leave a DOWNLOADED row at 100 percent whose file holds the
 * MPD. An unreachable one must leave no row at all.
 */
package ar.com.midarix.attv.android.myminerva.services

import ar.com.midarix.attv.android.myminerva.dip.until
import android.content.Intent
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus
import ar.com.midarix.attv.android.myminerva.utils.Utils
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A download keeps the title in the device's downloads as downloaded, with its file; a stream that can't be had leaves nothing. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest : WithStandIn() {
    /**
     * The app's own database singleton, not an in-memory one, because the service writes its rows
     * there.
     */
    private val downloads = FlowRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).downloadDao()

    private fun download(id: String, url: String) = runBlocking {
        val intent = Intent(RuntimeEnvironment.getApplication(), DownloadService::class.java)
            .putExtra("url", url).putExtra("contentModel", Utils.serializeToJson(ContentModel(id = id, title = "Código nocturno")))
        // startCommand(0, 1) delivers the intent as start id 1, which is what begins the download.
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
        // The service stops itself once it is done, whether the download worked or not, so that is
        // the signal to read the row.
        until { shadowOf(service).isStoppedBySelf }
        // Gives null when no row has this id, which the missing-stream case asserts.
        downloads.findByIdAsync(id)
    }

    @Test
    fun aStreamIsKeptAsDownloadedAndAMissingOneLeavesNothing() {
        val done = download("m104", server.url() + "/media/vod/7104/manifest.mpd")!!
        // Status and percent are compared as one pair, so a failure shows both.
        assertEquals(DownloadStatus.DOWNLOADED to 100, done.status to done.percent)
        // <MPD opens a DASH manifest, so the saved file holds the manifest itself.
        assertTrue(File(done.path).readText().contains("<MPD"))
        assertNull(download("m999", server.url() + "/media/vod/9999/manifest.mpd"))
    }
}
