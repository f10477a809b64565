/*
 * Calls RecordingRepositoryImp directly, built as in the app but pointed at the server's /api/
 * path. Sign-in decides which account's recordings each call sees. Every check casts the
 * NetResult, so an unexpected Success or Error fails the test at the cast.
 */
package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.TestSignIn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory


/** Recordings through the app's repository against the stand-in: the quota rule and each account's own list. */
@RunWith(RobolectricTestRunner::class)
class RecordingRepositoryTest : WithStandIn() {
    private val repository = RecordingRepositoryImp(
        Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(RecordingAPI::class.java),
        Dispatchers.IO
    )
    /**
     * One hour ahead (3,600,000 ms), so the recording is scheduled in the future.
     */
    private val inAnHour = System.currentTimeMillis() + 3_600_000

    @Test
    fun fullQuotaRefusesUntilARecordingIsDeleted() = runBlocking {
        // The line account starts with a full quota and holds recording 2001.
        TestSignIn.signIn(server, "1155550000", "linea123")
        val episode = ContentModel(id = "prog-late", title = "Tarde", duration = 1800)

        // With the quota full the server answers 403, which the repository returns as
        // NetResult.Error.
        val refused = repository.addRecording(101, episode, inAnHour)
        assertEquals(403, (refused as NetResult.Error).code)

        // Deleting 2001 frees room, so the same add then succeeds.
        assertTrue(repository.deleteSingleRec("2001") is NetResult.Success)
        val added = repository.addRecording(101, episode, inAnHour) as NetResult.Success
        val scheduled = (repository.getScheduledRecordingsInfo() as NetResult.Success).data!!.recordings
        // The new recording must be the only scheduled one; its id is compared as a String because
        // the add result and the list type it differently.
        assertEquals(listOf(added.data.id), scheduled.map { it.id.toString() })
        // used equals the new episode's 1800-second duration, so the deleted recording no longer
        // counts toward the quota.
        assertEquals(1800, (repository.getRecordingQuota() as NetResult.Success).data!!.used)
    }

    @Test
    fun eachAccountSeesOnlyItsRecordings() = runBlocking {
        // The email account sees only 1001 and 1002. Deleting the line account's 2001 comes back
        // as an Error.
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val recorded = (repository.getRecordingsInfo() as NetResult.Success).data!!.recordings
        assertEquals(listOf(1001L, 1002L), recorded.map { it.id })
        assertTrue(repository.deleteSingleRec("2001") is NetResult.Error)
    }
}
