/*
 * Exercises the recordings screen and its view model against the HTTP server at `server.url()`.
 * Two tests drive the real UI: `screen` signs in, hosts a RecordingsFragment in a bare
 * FragmentActivity and waits until the list has rows. The season test instead drives a hand-built
 * RecordingsViewModel, whose repository calls the same server under /api/. The in-memory Room
 * database exists only for the parental-control repository that the view model needs, and it is
 * closed after each test. Deletions change what the server lists, so outcomes are checked by
 * reading back from the server or the view model.
 */
package ar.com.midarix.attv.android.myminerva.mylist

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.RecordEpisodesActivity
import ar.com.midarix.attv.android.myminerva.models.NetResult
import kotlinx.coroutines.runBlocking
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsFragment
import androidx.room.Room
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel.RecordingsState
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase.DeleteRecordingsResult
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSeasonRecordingUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSingleRecordingUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import kotlinx.coroutines.Dispatchers
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The recordings screen: the list, the full-quota notice and deleting (a season with its episodes). */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest : WithStandIn() {
    /**
     * allowMainThreadQueries stops Room's main-thread check from rejecting DAO calls made on the
     * test's thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The base URL ends in a slash, as Retrofit requires for a base with a path, so relative
     * endpoints resolve under /api/. The season test and the episodes test's final check both go
     * through this instance.
     */
    private val repository = RecordingRepositoryImp(
        Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(RecordingAPI::class.java),
        Dispatchers.IO
    )
    /**
     * Only aSeasonIsDeletedWithItsEpisodes uses this instance. The fragment in `screen` cannot
     * reach a private test field, so it builds its own view model. The delete use case is given
     * the single and the season delete use cases over the same repository.
     */
    private val viewModel = RecordingsViewModel(
        repository, ParentalControlRepository(db.parentalControlDao()),
        DeleteRecordingsUseCase(repository, DeleteSingleRecordingUseCase(repository), DeleteSeasonRecordingUseCase(repository)),
        PlayContentUseCase()
    )

    @After
    fun tearDown() {
        // The in-memory database's contents go with it, so nothing carries over to the next test.
        db.close()
    }

    /**
     * With `as?`, every state other than Loaded comes out as null, so the lambda yields a value
     * only once loading has finished.
     */
    private fun loaded() = await { viewModel.state.value as? RecordingsState.Loaded }

    /** The screen as the app builds it (its Koin definitions, the services at the stand-in's address), once its list has rows. */
    private fun screen(user: String, password: String): FragmentActivity {
        // Signs in before the fragment exists, so its first load already lists this account's
        // recordings.
        TestSignIn.signIn(server, user, password)
        // setup() takes the host through create, start and resume, so the fragment added next
        // comes up at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up on the
        // activity right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RecordingsFragment()).commitNow()
        // The list fills only after the load returns, so the screen is handed back once it has a
        // first child.
        await { activity.findViewById<LinearLayout>(R.id.recordingsList).takeIf { it.childCount > 0 } }
        return activity
    }

    /**
     * Uses the line account, whose quota is full: the notice shows on load, and deleting the first
     * recording must hide it.
     */
    @Test
    fun aFullQuotaIsShownUntilARecordingIsDeleted() {
        val activity = screen("1155550000", "linea123")
        fun text(id: Int) = activity.findViewById<TextView>(id)
        val list = activity.findViewById<LinearLayout>(R.id.recordingsList)
        // The notice is visible before any action, so anything that later hides it comes from the
        // delete.
        assertEquals(View.VISIBLE, text(R.id.recordingsQuotaFull).visibility)

        // Recording rows are CheckBoxes; clicking one checks it, so the delete button acts on it.
        val row = list.getChildAt(0) as CheckBox
        assertEquals("Cine de la noche", row.text)
        row.performClick()
        activity.findViewById<View>(R.id.recordingsDelete).performClick()
        // Waits for any message text first and then asserts the exact wording, so a different
        // message fails and shows its text.
        await { text(R.id.recordingsMessage).text.takeIf { it.isNotEmpty() } }
        assertEquals("Se eliminaron las grabaciones", text(R.id.recordingsMessage).text)
        // Awaited on its own, because hiding the notice is not assumed to happen together with the
        // message.
        await { text(R.id.recordingsQuotaFull).takeIf { it.visibility == View.GONE } }
    }

    /**
     * Runs with no UI. The email account has recording 1001 and one season recording, whose delete
     * removes 1002.
     */
    @Test
    fun aSeasonIsDeletedWithItsEpisodes() {
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        viewModel.load()
        // `single` fails unless exactly one recording has a non-empty seasonId, which pins the
        // data the asserts below assume.
        val season = loaded().recordings.single { it.recording.seasonId.isNotEmpty() }
        viewModel.delete(listOf(season), emptyList())
        // The cast fails the test for any DeleteRecordingsResult other than TotalSuccess.
        val result = await { viewModel.deleteResult.value } as DeleteRecordingsResult.TotalSuccess
        // seasonRecordingsDeleted maps the season's contentId to the recording ids removed for it,
        // here [1002].
        assertEquals(mapOf(season.recording.contentId to listOf(1002L)), result.deleteRecordingsResponse.seasonRecordingsDeleted)
        // Reads the view model's Loaded state again; only 1001 may remain.
        assertEquals(listOf(1001L), loaded().recordings.map { it.recording.id })
    }

    /** A recorded season opens its episodes; deleting the last one closes them (RESULT_OK) and the recording is gone. */
    @Test
    fun aSeasonsEpisodesOpenAndTheLastDeletedClosesThem() {
        val activity = screen("ana@example.com", "flow1234")
        // CheckBox extends Button, so `it is Button && it !is CheckBox` keeps only plain buttons,
        // which are season rows. Exactly one is expected, and clicking it starts the episodes
        // screen for a result.
        val list = activity.findViewById<LinearLayout>(R.id.recordingsList)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it is Button && it !is CheckBox }.performClick()

        // Robolectric records started activities instead of launching them, so the episodes
        // activity is built by hand from the recorded intent.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val episodes = Robolectric.buildActivity(RecordEpisodesActivity::class.java, intent).setup().get()
        val rows = episodes.findViewById<RecyclerView>(R.id.recyclerViewRecordEpisodes)
        // Rows appear only once the episodes have loaded, so the first row is awaited.
        val row = await { rows.getChildAt(0) }
        assertEquals("La casa del puerto", row.findViewById<TextView>(R.id.txtRecordEpisodeTitle).text)
        row.findViewById<View>(R.id.btnRecordEpisodeDelete).performClick()
        // Deleting the last episode makes the activity finish itself, which ends this wait.
        await { episodes.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(episodes).resultCode)
        // Checked through the repository, not the view, so it is the server that no longer lists
        // 1002; runBlocking is needed because the call suspends.
        val left = runBlocking { repository.getRecordingsInfo() as NetResult.Success }
        assertEquals(listOf(1001L), left.data!!.recordings.map { it.id })
    }
}
