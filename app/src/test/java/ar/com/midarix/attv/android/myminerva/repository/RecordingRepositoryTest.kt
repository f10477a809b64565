package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import stubs.flowserver.FlowServer

import java.net.HttpURLConnection
import java.net.URL

/** Recordings through the app's repository against the stand-in: the quota rule and each account's own list. */
@RunWith(RobolectricTestRunner::class)
class RecordingRepositoryTest {

    private val server = FlowServer.start(0)
    private val repository = RecordingRepositoryImp(
        Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(RecordingAPI::class.java),
        Dispatchers.IO
    )
    private val inAnHour = System.currentTimeMillis() + 3_600_000

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun post(path: String, body: String, bearer: String? = null): String {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        bearer?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.reader().readText()
    }

    private fun field(json: String, name: String) = Regex("\"$name\":\"([^\"]+)\"").find(json)!!.groupValues[1]

    /** The program's login: identity provider, flow access token, then the M11 session. */
    private fun loginAs(user: String, password: String) {
        val idToken = field(post("/idp/authenticate", """{"username":"$user","password":"$password"}"""), "idToken")
        val flowToken = field(post("/auth-sdk/v1/flowaccesstoken", "{}", idToken), "flowAccessToken")
        Store.saveAccountJWT(field(post("/m11/v1/session", """{"token":"$flowToken"}"""), "deviceToken"))
    }

    @Test
    fun fullQuotaRefusesUntilARecordingIsDeleted() = runBlocking {
        loginAs("1155550000", "linea123")
        val episode = ContentModel(id = "prog-late", title = "Tarde", duration = 1800)

        val refused = repository.addRecording(101, episode, inAnHour)
        assertEquals(403, (refused as NetResult.Error).code)

        assertTrue(repository.deleteSingleRec("2001") is NetResult.Success)
        val added = repository.addRecording(101, episode, inAnHour) as NetResult.Success
        val scheduled = (repository.getScheduledRecordingsInfo() as NetResult.Success).data!!.recordings
        assertEquals(listOf(added.data.id), scheduled.map { it.id.toString() })
        assertEquals(1800, (repository.getRecordingQuota() as NetResult.Success).data!!.used)
    }

    @Test
    fun eachAccountSeesOnlyItsRecordings() = runBlocking {
        loginAs("ana@example.com", "flow1234")
        val recorded = (repository.getRecordingsInfo() as NetResult.Success).data!!.recordings
        assertEquals(listOf(1001L, 1002L), recorded.map { it.id })
        assertTrue(repository.deleteSingleRec("2001") is NetResult.Error)
    }
}
